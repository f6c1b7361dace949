/* Stand-in for the host trace framework's event selecting the diagram of a testcase. */
package ch.e2e.builder.trace.gui.event;

import ch.e2e.builder.trace.testcase.TestcaseObject;

import java.util.EventObject;

/**
 * Asks the trees to select a testcase whose diagram is shown.
 */
public class SelectUmlObjectEvent extends EventObject {
    private final TestcaseObject testcase;

    public SelectUmlObjectEvent(Object source, TestcaseObject testcase) {
        super(source);
        this.testcase = testcase;
    }

    public TestcaseObject getTestcase() {
        return testcase;
    }
}
