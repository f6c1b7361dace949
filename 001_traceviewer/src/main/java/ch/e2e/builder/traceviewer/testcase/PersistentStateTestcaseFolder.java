package ch.e2e.builder.traceviewer.testcase;

/**
 * A testcase folder of an asynchronous folder, kept as
 * {@code traces/<asynchronous folder>/<name>/}; the trace server keeps persistent-state objects
 * for it.
 */
public class PersistentStateTestcaseFolder extends AbstractAsyncTestcaseFolder {
    public PersistentStateTestcaseFolder(String name) {
        super(name);
    }
}
