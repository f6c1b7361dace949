/* Stand-in for the desktop host's file selection. */
package ch.e2e.builder.base.io;

import ch.e2e.builder.base.gui.HeadlessAnswers;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Lets the user choose a file.
 */
public final class FileService {
    private FileService() {
    }

    /**
     * @return The chosen file, or {@code null} if the user cancelled.
     */
    public static File selectFile(File start, E2EFileFilter[] filters, String title, String subtitle, boolean open) {
        if (GraphicsEnvironment.isHeadless()) {
            return HeadlessAnswers.next(null);
        }
        JFileChooser chooser = new JFileChooser(start);
        chooser.setDialogTitle(title + " - " + subtitle);
        for (E2EFileFilter filter : filters) {
            chooser.addChoosableFileFilter(filter);
            chooser.setFileFilter(filter);
        }
        int result = open ? chooser.showOpenDialog(null) : chooser.showSaveDialog(null);
        return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
}
