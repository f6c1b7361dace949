package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;
import ch.e2e.builder.traceviewer.tree.menu.RefreshConfigurationEvent;
import ch.e2e.event.EventController;

/**
 * Capable of handling a user-triggered asynchronous tracing configuration
 * deletion request.
 */
public class DeleteConfigurationTransaction extends AsynchronousTransaction {
    /**
     * Constructs a new transaction object for an asynchronous testcase
     * configuration delete request.
     *
     * @param module
     *            The asynchronous logging module to be used as context of the
     *            created transaction object.
     */
    public DeleteConfigurationTransaction(E2EBuilderModule module) {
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

        // The transaction result is the request; its source must be an asynchronous test case
        // folder.
        AsynchronousRequest request = (AsynchronousRequest) transactionResult;
        AbstractAsyncTestcaseFolder testcaseFolder = request.getSource();

        // The folder is reset to the empty configuration without looking at the response, and the
        // tree is then told to redisplay it.
        testcaseFolder.setConfiguration(AbstractAsyncTestcaseFolder.EMPTY_CONFIGURATION);
        EventController.fire(new RefreshConfigurationEvent(this, testcaseFolder));
    }
}
