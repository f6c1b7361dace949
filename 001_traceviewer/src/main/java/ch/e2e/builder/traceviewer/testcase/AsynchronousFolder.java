/*
 * Holds one directory of asynchronous testcase folders, named after that directory; its
 * persistent-state testcase folders are picked from its children anew on each call.
 */
package ch.e2e.builder.traceviewer.testcase;

import ch.e2e.builder.trace.testcase.TestcaseObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of asynchronous testcase folders, kept as {@code traces/<name>/} of the project.
 */
public class AsynchronousFolder extends TestcaseObject {
    /** The folder's directory. */
    private final File directory;

    public AsynchronousFolder(File directory) {
        super(directory.getName());
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * The whole list is built just to test whether it is empty, so each call walks every child.
     */
    public boolean hasPersitentStates() {
        return !getPersitentStates().isEmpty();
    }

    public List<PersistentStateTestcaseFolder> getPersitentStates() {
        List<PersistentStateTestcaseFolder> states = new ArrayList<PersistentStateTestcaseFolder>();
        // Children of any other type are skipped, and the order follows the iteration of the
        // children map.
        for (TestcaseObject child : getChildren().values()) {
            if (child instanceof PersistentStateTestcaseFolder) {
                states.add((PersistentStateTestcaseFolder) child);
            }
        }
        return states;
    }
}
