package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

/**
 * Asks the trace server for the trace configuration of a testcase folder.
 */
public class GetConfigurationRequest extends AsynchronousRequest {
    public GetConfigurationRequest(AbstractAsyncTestcaseFolder testcaseFolder) {
        super(testcaseFolder, "GetConfiguration");
    }
}
