package ch.e2e.builder.traceviewer.testcase;

import ch.e2e.builder.trace.testcase.TestcaseRoot;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Root of the asynchronous testcases: the asynchronous folders of the project's {@code traces}
 * folder, each with its testcase folders.
 */
public class AsynchronousTestcaseRoot extends TestcaseRoot {
    /** Name of the folder in the project that holds the asynchronous folders. */
    public static final String FOLDER = "traces";

    public AsynchronousTestcaseRoot(String name) {
        super(name);
    }

    /**
     * Reads the folders of the project; without a project folder the root is emptied.
     */
    public void load(File projectHome) {
        removeAllChildren();
        for (File directory : listDirectories(projectHome == null ? null : new File(projectHome, FOLDER))) {
            AsynchronousFolder folder = new AsynchronousFolder(directory);
            for (File testcaseDirectory : listDirectories(directory)) {
                folder.addChild(new PersistentStateTestcaseFolder(testcaseDirectory.getName()));
            }
            addChild(folder);
        }
    }

    /**
     * @return The folders in the directory; none if it is {@code null} or no directory.
     */
    static List<File> listDirectories(File directory) {
        File[] directories = directory == null ? null : directory.listFiles(File::isDirectory);
        return directories == null ? Collections.<File> emptyList() : Arrays.asList(directories);
    }
}
