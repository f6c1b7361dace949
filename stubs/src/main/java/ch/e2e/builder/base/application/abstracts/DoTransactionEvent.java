/* Stand-in for the desktop host's request to run a transaction, with the host's runner. */
package ch.e2e.builder.base.application.abstracts;

import ch.e2e.builder.base.application.TransactionParticipant;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;

import java.util.EventObject;

/**
 * Asks the host to run a transaction on some data, telling a participant about it. The host runs it
 * on the firing thread: prepare, do, result, then the participant's {@code transactionFinished};
 * an error goes to {@link AbstractTransaction#doErrorHandling}, and to the firer if not handled.
 */
public class DoTransactionEvent extends EventObject {
    static {
        EventController.register(new EventExecuter() {
            public void execute(EventObject event) {
                ((DoTransactionEvent) event).run();
            }
        }, DoTransactionEvent.class);
    }

    private final AbstractTransaction transaction;

    private final Object data;

    private final TransactionParticipant participant;

    public DoTransactionEvent(Object source, AbstractTransaction transaction, Object data) {
        this(source, transaction, data, null);
    }

    public DoTransactionEvent(Object source, AbstractTransaction transaction, Object data,
            TransactionParticipant participant) {
        super(source);
        this.transaction = transaction;
        this.data = data;
        this.participant = participant;
    }

    private void run() {
        if (participant != null) {
            participant.transactionStarts();
        }
        transaction.prepareTransaction();
        if (participant != null) {
            participant.transactionStarted();
        }
        try {
            transaction.setTransactionResult(transaction.doTransaction(data));
        } catch (Exception e) {
            if (!transaction.doErrorHandling(e)) {
                throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e.getMessage(), e);
            }
            return;
        }
        if (participant != null) {
            participant.transactionFinished();
        }
    }
}
