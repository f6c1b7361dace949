package ch.e2e.builder.traceviewer;

import java.util.EventObject;

/**
 * Asks the trace viewer to show a message in the host's status line.
 */
public class ShowStatusEvent extends EventObject {
    /** The message to be shown. */
    private final String message;

    public ShowStatusEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
