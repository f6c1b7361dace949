package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

/**
 * Asks the trace server to delete a persistent-state object of a testcase folder.
 */
public class DeleteObjectRequest extends AsynchronousRequest {
    public DeleteObjectRequest(AbstractAsyncTestcaseFolder testcaseFolder, String id) {
        super(testcaseFolder, "DeleteObject", "id", id);
    }
}
