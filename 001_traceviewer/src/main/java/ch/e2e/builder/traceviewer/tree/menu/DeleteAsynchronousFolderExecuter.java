/*
 * Deletes an asynchronous folder in three steps: it removes the folder from the asynchronous root,
 * deletes its directory recursively, and then shows one error for each file that stayed before
 * firing a refresh. The tree node is removed even when the directory cannot be fully deleted.
 */
package ch.e2e.builder.traceviewer.tree.menu;

import ch.e2e.builder.trace.tree.RefreshAsynchronousTreeEvent;
import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.builder.traceviewer.testcase.AsynchronousFolder;
import ch.e2e.builder.traceviewer.testcase.SynchronousTestcaseRoot;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.util.StringTools;

import java.io.File;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * Removes an asynchronous folder from the tree and deletes its directory.
 */
public class DeleteAsynchronousFolderExecuter implements EventExecuter {
    /** The trace viewer whose tree holds the folder. */
    private final TraceViewer traceViewer;

    public DeleteAsynchronousFolderExecuter(TraceViewer traceViewer) {
        this.traceViewer = traceViewer;
    }

    public void execute(EventObject event) {
        // The last component of the path has to be an AsynchronousFolder, or the cast fails before
        // anything is removed.
        AsynchronousFolder folder = (AsynchronousFolder) ((DeleteAsynchronousFolderEvent) event).getPath()
                .getLastPathComponent();
        traceViewer.getAsynchronousRoot().removeChild(folder);
        List<File> notDeleted = new ArrayList<File>();
        // Children are deleted before their folder, so a folder that keeps one file also stays;
        // both are listed, the file first, and each gets its own message.
        SynchronousTestcaseRoot.delete(folder.getDirectory(), notDeleted);
        for (File file : notDeleted) {
            // The key ends in directory or file, depending on what stayed, and the file's path
            // fills the message's file property.
            String message = traceViewer.getTranslation("could.not.delete." + (file.isDirectory() ? "directory" : "file"));
            traceViewer.showError(StringTools.replaceProperty(message, "file", file.getPath()));
        }
        // The refresh names the whole root as the changed node and is fired only after the errors
        // are shown.
        EventController.fire(new RefreshAsynchronousTreeEvent(this, traceViewer.getAsynchronousRoot()));
    }
}
