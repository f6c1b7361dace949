package ch.e2e.builder.traceviewer.tree.menu;

import ch.e2e.builder.base.gui.E2EBuilderQuestionDialog;
import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.tree.DeleteWsdlEvent;
import ch.e2e.builder.trace.tree.RefreshSynchronousTreeEvent;
import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.util.StringTools;

import java.util.EventObject;

/**
 * Removes a WSDL folder from the synchronous tree once the user agrees; its directory is deleted
 * when the testcases are saved.
 */
public class DeleteWsdlExecuter implements EventExecuter {
    /** The trace viewer whose tree holds the folder. */
    private final TraceViewer traceViewer;

    public DeleteWsdlExecuter(TraceViewer traceViewer) {
        this.traceViewer = traceViewer;
    }

    public void execute(EventObject event) {
        TestcaseObject folder = (TestcaseObject) ((DeleteWsdlEvent) event).getPath().getLastPathComponent();
        String message = StringTools.replaceProperty(traceViewer.getTranslation("tree.delete.wsdl.question.message"),
                "project", folder.getName());
        if (E2EBuilderQuestionDialog.doYesNoQuestion(traceViewer.getTranslation("tree.delete.wsdl.question.title"),
                traceViewer.getTranslation("tree.delete.wsdl.question.subtitle"), message)) {
            traceViewer.getSynchronousRoot().removeChild(folder);
            EventController.fire(new RefreshSynchronousTreeEvent(this));
        }
    }
}
