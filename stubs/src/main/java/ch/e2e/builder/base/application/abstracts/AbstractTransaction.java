/* Stand-in for the desktop host's transaction base class. */
package ch.e2e.builder.base.application.abstracts;

import ch.e2e.builder.base.module.E2EBuilderModule;

/**
 * A unit of work that the host runs on a {@link DoTransactionEvent}.
 */
public abstract class AbstractTransaction {
    /** The module the transaction works for. */
    private final E2EBuilderModule module;

    protected AbstractTransaction(E2EBuilderModule module) {
        this.module = module;
    }

    public E2EBuilderModule getModule() {
        return module;
    }

    public void prepareTransaction() {
    }

    /**
     * Does the work on the event's data and returns the result.
     */
    public abstract Object doTransaction(Object data) throws Exception;

    public void setTransactionResult(Object transactionResult) {
    }

    /**
     * Handles an error of the transaction.
     *
     * @return {@code true} if it was handled; otherwise the host hands it to the event's firer.
     */
    public boolean doErrorHandling(Throwable t) {
        return false;
    }
}
