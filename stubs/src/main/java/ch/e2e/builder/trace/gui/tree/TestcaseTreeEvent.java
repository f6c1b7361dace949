/* Stand-in for the host trace framework's event of an action on a testcase. */
package ch.e2e.builder.trace.gui.tree;

import ch.e2e.builder.trace.testcase.TestcaseContainer;
import ch.e2e.builder.trace.testcase.TestcaseObject;

import java.util.EventObject;

/**
 * Names the testcase an action is for, and for a copy the container it goes to.
 */
public class TestcaseTreeEvent extends EventObject {
    private final TestcaseObject testcase;

    private final TestcaseContainer target;

    public TestcaseTreeEvent(Object source, TestcaseObject testcase) {
        this(source, testcase, null);
    }

    public TestcaseTreeEvent(Object source, TestcaseObject testcase, TestcaseContainer target) {
        super(source);
        this.testcase = testcase;
        this.target = target;
    }

    public TestcaseObject getTestcase() {
        return testcase;
    }

    public TestcaseContainer getTarget() {
        return target;
    }
}
