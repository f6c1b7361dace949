package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

import java.util.List;

/**
 * Asks the trace server for a persistent-state object of a testcase folder.
 */
public class GetObjectRequest extends AsynchronousRequest {
    /** The object's identifier. */
    private final String id;

    public GetObjectRequest(AbstractAsyncTestcaseFolder testcaseFolder, String id) {
        super(testcaseFolder, "GetObject");
        this.id = id;
    }

    @Override
    public List<String[]> getParameters() {
        List<String[]> parameters = super.getParameters();
        parameters.add(new String[] { "id", id });
        return parameters;
    }
}
