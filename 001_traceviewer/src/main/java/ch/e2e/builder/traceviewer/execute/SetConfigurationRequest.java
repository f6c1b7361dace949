package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.trace.testcase.TraceSettings;
import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Asks the trace server to set the trace configuration of a testcase folder.
 */
public class SetConfigurationRequest extends AsynchronousRequest {
    /** The configuration to be set, or {@code null} while the user has not given it. */
    private AbstractAsyncTestcaseFolder.Configuration configuration;

    /**
     * A request whose configuration the user gives when it is performed.
     */
    public SetConfigurationRequest(AbstractAsyncTestcaseFolder testcaseFolder) {
        super(testcaseFolder, "SetConfiguration");
    }

    /**
     * @param inspectionIds
     *            The activities to be inspected; {@code null} for none.
     */
    public SetConfigurationRequest(AbstractAsyncTestcaseFolder testcaseFolder, TraceSettings.TraceLevel traceLevel,
            int maxSize, Collection<String> inspectionIds) {
        this(testcaseFolder);
        setConfiguration(new AbstractAsyncTestcaseFolder.Configuration(traceLevel, maxSize,
                inspectionIds == null ? Collections.<String> emptyList() : inspectionIds));
    }

    public AbstractAsyncTestcaseFolder.Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(AbstractAsyncTestcaseFolder.Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public List<String[]> getParameters() {
        List<String[]> parameters = super.getParameters();
        parameters.add(new String[] { "traceLevel", configuration.getTraceLevel().name() });
        parameters.add(new String[] { "maxSize", String.valueOf(configuration.getMaxSize()) });
        for (String activity : configuration.getInspectionIds()) {
            parameters.add(new String[] { "activity", activity });
        }
        return parameters;
    }
}
