/*
 * Turns a request to clear an asynchronous testcase folder into a delete-all-traces transaction,
 * which is handed on by firing a DoTransactionEvent; this executer does no server work of its own.
 */
package ch.e2e.builder.traceviewer.tree.menu;

import ch.e2e.builder.base.application.abstracts.DoTransactionEvent;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.builder.traceviewer.execute.DeleteAllTracesRequest;
import ch.e2e.builder.traceviewer.execute.DeleteAllTracesTransaction;
import ch.e2e.builder.traceviewer.testcase.event.ClearAsyncTestcaseFolderEvent;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;

import java.util.EventObject;

/**
 * Deletes all traces of a testcase folder on the trace server.
 */
public class ClearAsyncTestcaseFolderExecuter implements EventExecuter {
    /** The trace viewer the folder belongs to. */
    private final TraceViewer traceViewer;

    public ClearAsyncTestcaseFolderExecuter(E2EBuilderModule traceViewer) {
        // Any module is accepted here but is cast to TraceViewer, so another module type fails at
        // construction with a ClassCastException.
        this.traceViewer = (TraceViewer) traceViewer;
    }

    public void execute(EventObject event) {
        // An event of any other type fails at this cast, so the executer has to be registered for
        // this event class only.
        ClearAsyncTestcaseFolderEvent clearEvent = (ClearAsyncTestcaseFolderEvent) event;
        // The transaction gets the viewer and the request gets the folder; whoever handles the
        // DoTransactionEvent runs it for that folder.
        EventController.fire(new DoTransactionEvent(this, new DeleteAllTracesTransaction(traceViewer),
                new DeleteAllTracesRequest(clearEvent.getTestcaseFolder())));
    }
}
