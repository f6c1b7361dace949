package ch.e2e.builder.traceviewer.tree.menu;

import ch.e2e.builder.trace.gui.ImportWsdlNameSelection;
import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.tree.RefreshSynchronousTreeEvent;
import ch.e2e.builder.trace.tree.RenameWsdlEvent;
import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.builder.traceviewer.testcase.SynchronousTestcaseRoot;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;

import java.util.EventObject;

/**
 * Renames a WSDL folder to a name the user chooses that no other folder has; its directory is
 * renamed when the testcases are saved.
 */
public class RenameWsdlExecuter implements EventExecuter {
    /** The trace viewer whose tree holds the folder. */
    private final TraceViewer traceViewer;

    public RenameWsdlExecuter(TraceViewer traceViewer) {
        this.traceViewer = traceViewer;
    }

    public void execute(EventObject event) {
        TestcaseObject folder = (TestcaseObject) ((RenameWsdlEvent) event).getPath().getLastPathComponent();
        SynchronousTestcaseRoot root = traceViewer.getSynchronousRoot();
        String name = ImportWsdlNameSelection.getNewName(folder.getName(), root.getAllExistingWsdlFolder(), traceViewer);
        if (name != null && !root.exists(name)) {
            folder.setName(name);
            EventController.fire(new RefreshSynchronousTreeEvent(this));
        }
    }
}
