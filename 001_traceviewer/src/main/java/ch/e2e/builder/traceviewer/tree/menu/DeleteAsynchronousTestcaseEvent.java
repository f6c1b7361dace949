package ch.e2e.builder.traceviewer.tree.menu;

import ch.e2e.builder.trace.testcase.AbstractAsynchronousTestcase;

import java.util.EventObject;

/**
 * Asks to remove an asynchronous testcase from the tree.
 */
public class DeleteAsynchronousTestcaseEvent extends EventObject {
    /** The testcase to be removed. */
    private final AbstractAsynchronousTestcase testcase;

    public DeleteAsynchronousTestcaseEvent(Object source, AbstractAsynchronousTestcase testcase) {
        super(source);
        this.testcase = testcase;
    }

    public AbstractAsynchronousTestcase getTestcase() {
        return testcase;
    }
}
