package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

/**
 * Asks the trace server for the identifiers of the traces of a testcase folder.
 */
public class GetIdentifiersRequest extends AsynchronousRequest {
    public GetIdentifiersRequest(AbstractAsyncTestcaseFolder testcaseFolder) {
        super(testcaseFolder, "GetIdentifiers");
    }
}
