package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

/**
 * Asks the trace server to delete all traces of a testcase folder.
 */
public class DeleteAllTracesRequest extends AsynchronousRequest {
    public DeleteAllTracesRequest(AbstractAsyncTestcaseFolder testcaseFolder) {
        super(testcaseFolder, "DeleteAllTraces");
    }
}
