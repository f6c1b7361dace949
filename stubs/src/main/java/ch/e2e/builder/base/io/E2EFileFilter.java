/* Stand-in for the desktop host's file filter. */
package ch.e2e.builder.base.io;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter with the extension it stands for.
 */
public abstract class E2EFileFilter extends FileFilter {
    public abstract String getDefaultExtension();
}
