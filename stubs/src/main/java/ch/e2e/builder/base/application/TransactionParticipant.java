/* Stand-in for the desktop host's participant in a transaction. */
package ch.e2e.builder.base.application;

/**
 * Told when a transaction it takes part in starts and when it has finished successfully.
 */
public interface TransactionParticipant {
    void transactionStarts();

    void transactionStarted();

    void transactionFinished();
}
