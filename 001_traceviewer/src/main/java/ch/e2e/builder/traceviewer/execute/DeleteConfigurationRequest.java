package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

/**
 * Asks the trace server to forget the trace configuration of a testcase folder.
 */
public class DeleteConfigurationRequest extends AsynchronousRequest {
    public DeleteConfigurationRequest(AbstractAsyncTestcaseFolder testcaseFolder) {
        super(testcaseFolder, "DeleteConfiguration");
    }
}
