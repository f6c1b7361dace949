/* Stand-in for the host utilities' exception for files that could not be deleted. */
package ch.e2e.io;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Names the files that could not be deleted.
 */
public class FilesNotDeletedException extends IOException {
    /** The files that are still there. */
    private final List<File> files;

    public FilesNotDeletedException(List<File> files) {
        super("Could not delete " + files);
        this.files = files;
    }

    public List<File> getFiles() {
        return files;
    }
}
