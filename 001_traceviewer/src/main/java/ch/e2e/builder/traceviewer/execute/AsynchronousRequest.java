package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.trace.request.AbstractRequest;
import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A command to the trace server about a testcase folder.
 */
public abstract class AsynchronousRequest extends AbstractRequest<AbstractAsyncTestcaseFolder> {
    /** The trace server's command. */
    private final String command;

    /** Names and values of the command's parameters besides the testcase folder, alternating. */
    private final String[] parameters;

    protected AsynchronousRequest(AbstractAsyncTestcaseFolder testcaseFolder, String command, String... parameters) {
        super(testcaseFolder);
        this.command = command;
        this.parameters = parameters;
    }

    public String getCommand() {
        return command;
    }

    /**
     * @return The request's name and value pairs, the testcase folder's name first.
     */
    public List<String[]> getParameters() {
        List<String[]> parameters = new ArrayList<String[]>();
        parameters.add(new String[] { "testcase", getSource().getName() });
        for (int i = 0; i < this.parameters.length; i += 2) {
            parameters.add(new String[] { this.parameters[i], this.parameters[i + 1] });
        }
        return parameters;
    }
}
