package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.request.AbstractRequest;
import ch.e2e.builder.trace.request.AbstractRequestTransaction;
import ch.e2e.builder.traceviewer.ShowErrorEvent;
import ch.e2e.builder.traceviewer.ShowStatusEvent;
import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.event.EventController;

import org.w3c.dom.Document;

/**
 * Base class for asynchronous logging transaction objects.<p>
 * Such objects are capable of communicating with the asynchronous client as
 * well as showing status and error messages in the message view.
 */
public abstract class AsynchronousTransaction extends AbstractRequestTransaction {
    /**
     * Constructor.
     *
     * @param module
     *            The asynchronous logging module to be used as context of the
     *            created transaction.
     */
    public AsynchronousTransaction(E2EBuilderModule module) {
        super(module);
    }

    /**
     * Performs an asynchronous logging request.
     *
     * @param request
     *            The asynchronous logging request to be performed.
     * @return The logging {@code org.w3c.dom.Document} from the server as
     *         response to the request or {@code null} if no response was given.
     * @throws Exception
     *             if the connection is refused or an error occured during the
     *             transformation of the response {@code Document}.
     */
    protected Document performRequest(AbstractRequest request) throws Exception {
        // Every request passed here must be an AsynchronousRequest, or the cast throws
        // ClassCastException. All transactions share the single client instance.
        return AsynchronousClient.getInstance().performRequest((AsynchronousRequest) request);
    }

    /**
     * Prepares asynchronous testcase transaction by clearing the message view.
     */
    public void prepareTransaction() {
        // Clears the trace viewer's message view by its static title, which is only set once a
        // TraceViewer has been constructed.
        getModule().clearMessageView(TraceViewer.TITLE_MESSAGES);
    }

    /**
     * Notify the user interface that an error occured during the transaction.
     *
     * @param t
     *            The exception thrown during the transaction.
     * @see ShowErrorEvent
     */
    protected void showError(Throwable t) {
        // Only t.toString() is passed on, i.e. the class name and message, not the stack trace.
        // TraceViewer's registered handler shows it as an error.
        EventController.fire(new ShowErrorEvent(this, t.toString()));
    }

    /**
     * Notify the user interface that the transaction status has changed.<br>
     * For example, the trace is currently being analyzed.
     *
     * @param msg
     *            The current status of the test.
     * @see ShowStatusEvent
     */
    protected void showStatus(String msg) {
        EventController.fire(new ShowStatusEvent(this, msg));
    }
}
