package ch.e2e.builder.traceviewer.tree.menu;

import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

import java.util.EventObject;

/**
 * Asks the asynchronous tree to show the identifiers of a testcase folder anew.
 */
public class RefreshIdentifiersEvent extends EventObject {
    /** The testcase folder concerned. */
    private final AbstractAsyncTestcaseFolder testcaseFolder;

    public RefreshIdentifiersEvent(Object source, AbstractAsyncTestcaseFolder testcaseFolder) {
        super(source);
        this.testcaseFolder = testcaseFolder;
    }

    public AbstractAsyncTestcaseFolder getTestcaseFolder() {
        return testcaseFolder;
    }
}
