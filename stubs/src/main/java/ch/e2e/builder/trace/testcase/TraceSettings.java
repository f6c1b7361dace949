/* Stand-in for the host trace framework's trace settings. */
package ch.e2e.builder.trace.testcase;

/**
 * Settings of the trace server.
 */
public final class TraceSettings {
    private TraceSettings() {
    }

    /** How much the trace server logs. */
    public enum TraceLevel {
        None, Moderate
    }
}
