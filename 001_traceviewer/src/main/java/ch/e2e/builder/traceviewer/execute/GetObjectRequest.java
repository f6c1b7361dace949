package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

/**
 * Asks the trace server for a persistent-state object of a testcase folder.
 */
public class GetObjectRequest extends AsynchronousRequest {
    public GetObjectRequest(AbstractAsyncTestcaseFolder testcaseFolder, String id) {
        super(testcaseFolder, "GetObject", "id", id);
    }
}
