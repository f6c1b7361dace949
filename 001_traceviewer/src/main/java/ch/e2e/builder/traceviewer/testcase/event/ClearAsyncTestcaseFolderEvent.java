package ch.e2e.builder.traceviewer.testcase.event;

import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

import java.util.EventObject;

/**
 * Asks to delete all traces of an asynchronous testcase folder on the trace server.
 */
public class ClearAsyncTestcaseFolderEvent extends EventObject {
    /** The folder to be cleared. */
    private final AbstractAsyncTestcaseFolder testcaseFolder;

    public ClearAsyncTestcaseFolderEvent(Object source, AbstractAsyncTestcaseFolder testcaseFolder) {
        super(source);
        this.testcaseFolder = testcaseFolder;
    }

    public AbstractAsyncTestcaseFolder getTestcaseFolder() {
        return testcaseFolder;
    }
}
