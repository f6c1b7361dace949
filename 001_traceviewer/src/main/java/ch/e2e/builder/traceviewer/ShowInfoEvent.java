package ch.e2e.builder.traceviewer;

import java.util.EventObject;

/**
 * Asks the trace viewer to show an information in the module's message view.
 */
public class ShowInfoEvent extends EventObject {
    /** The message to be shown. */
    private final String message;

    public ShowInfoEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
