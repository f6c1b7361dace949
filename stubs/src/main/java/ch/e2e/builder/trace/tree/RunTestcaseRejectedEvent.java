/* Stand-in for the host trace framework's rejected testcase run event. */
package ch.e2e.builder.trace.tree;

import ch.e2e.builder.trace.testcase.TestcaseObject;

import java.util.EventObject;

/**
 * Tells that a testcase cannot be run now; the source is the module that was asked.
 */
public class RunTestcaseRejectedEvent extends EventObject {
    /** The node concerned. */
    private final TestcaseObject testcase;

    public RunTestcaseRejectedEvent(Object source, TestcaseObject testcase) {
        super(source);
        this.testcase = testcase;
    }

    public TestcaseObject getTestcase() {
        return testcase;
    }
}
