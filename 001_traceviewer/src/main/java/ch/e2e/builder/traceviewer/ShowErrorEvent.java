package ch.e2e.builder.traceviewer;

import java.util.EventObject;

/**
 * Asks the trace viewer to show an error message in the module's message view.
 */
public class ShowErrorEvent extends EventObject {
    /** The message to be shown. */
    private final String message;

    public ShowErrorEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
