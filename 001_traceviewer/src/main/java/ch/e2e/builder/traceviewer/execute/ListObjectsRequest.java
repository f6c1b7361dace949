package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

/**
 * Asks the trace server for the persistent-state objects of a testcase folder.
 */
public class ListObjectsRequest extends AsynchronousRequest {
    public ListObjectsRequest(AbstractAsyncTestcaseFolder testcaseFolder) {
        super(testcaseFolder, "ListObjects");
    }
}
