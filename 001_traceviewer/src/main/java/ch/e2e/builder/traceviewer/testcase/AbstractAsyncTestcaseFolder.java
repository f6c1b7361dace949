package ch.e2e.builder.traceviewer.testcase;

import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.testcase.TraceSettings;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A testcase folder whose traces the trace server logs: it has the server's trace configuration
 * for it and the identifiers of its traces as children.
 */
public abstract class AbstractAsyncTestcaseFolder extends TestcaseObject {
    /** The configuration of a folder the server has none for. */
    public static final Configuration EMPTY_CONFIGURATION =
            new Configuration(TraceSettings.TraceLevel.None, -1, Collections.<String> emptyList());

    /** The server's configuration for this folder, or {@code null} while unknown. */
    private Configuration configuration;

    protected AbstractAsyncTestcaseFolder(String name) {
        super(name);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Replaces the folder's children by the given identifiers.
     */
    public void setIdentifiers(List<Identifier> identifiers) {
        removeAllChildren();
        for (Identifier identifier : identifiers) {
            addChild(identifier);
        }
    }

    @Override
    public String toString() {
        return configuration == null ? getName() : getName() + " " + configuration;
    }

    /**
     * The trace server's configuration for a testcase folder.
     */
    public static class Configuration {
        /** How much the server logs. */
        private final TraceSettings.TraceLevel traceLevel;

        /** The maximum size of the traces, -1 if none is set. */
        private final int maxSize;

        /** The activities the server inspects. */
        private final Collection<String> inspectionIds;

        public Configuration(TraceSettings.TraceLevel traceLevel, int maxSize, Collection<String> inspectionIds) {
            this.traceLevel = traceLevel;
            this.maxSize = maxSize;
            this.inspectionIds = inspectionIds;
        }

        public TraceSettings.TraceLevel getTraceLevel() {
            return traceLevel;
        }

        public int getMaxSize() {
            return maxSize;
        }

        public Collection<String> getInspectionIds() {
            return inspectionIds;
        }

        @Override
        public String toString() {
            return "[" + traceLevel + ", " + maxSize + ", " + inspectionIds + "]";
        }
    }
}
