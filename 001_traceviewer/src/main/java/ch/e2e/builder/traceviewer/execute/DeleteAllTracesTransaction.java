package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;
import ch.e2e.builder.traceviewer.testcase.Identifier;
import ch.e2e.builder.traceviewer.tree.menu.RefreshIdentifiersEvent;
import ch.e2e.event.EventController;

import java.util.Collections;

/**
 * Capable of handling a user-triggered asynchronous traces deletion request.
 */
public class DeleteAllTracesTransaction extends AsynchronousTransaction {
    /**
     * Constructs a new transaction object for an asynchronous traces deletion
     * request.
     *
     * @param module
     *            The asynchronous logging module to be used as context of the
     *            created transaction object.
     */
    public DeleteAllTracesTransaction(TraceViewer module) {
        super(module);
    }

    /**
     * Sets the transaction result during {@link AsynchronousTransaction}
     * execution.
     *
     * @param transactionResult
     *            The transaction result.
     */
    @Override
    public void setTransactionResult(Object transactionResult) {
        super.setTransactionResult(transactionResult);

        // The transaction result is the request itself; its source is the folder whose traces were
        // deleted.
        DeleteAllTracesRequest request = (DeleteAllTracesRequest) transactionResult;
        AbstractAsyncTestcaseFolder testcaseFolder = request.getSource();

        // The identifiers are cleared whether or not the server sent a response. The empty list
        // from Collections.emptyList is immutable.
        testcaseFolder.setIdentifiers(Collections.<Identifier> emptyList());

        // Update identifiers in the tree view
        EventController.fire(new RefreshIdentifiersEvent(this, testcaseFolder));
    }
}
