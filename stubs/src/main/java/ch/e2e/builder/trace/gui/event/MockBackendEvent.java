/* Stand-in for the host trace framework's event of backends mocked by hand. */
package ch.e2e.builder.trace.gui.event;

import ch.e2e.builder.trace.testcase.TestcaseObject;

import java.util.EventObject;

/**
 * Tells that the user mocked the backends of a testcase adapter by hand.
 */
public class MockBackendEvent extends EventObject {
    private final TestcaseObject adapter;

    public MockBackendEvent(Object source, TestcaseObject adapter) {
        super(source);
        this.adapter = adapter;
    }

    public TestcaseObject getAdapter() {
        return adapter;
    }
}
