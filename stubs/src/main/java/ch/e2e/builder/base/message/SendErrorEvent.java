/* Stand-in for the desktop host's error report event. */
package ch.e2e.builder.base.message;

import java.util.EventObject;

/**
 * Reports an error message to the host.
 */
public class SendErrorEvent extends EventObject {
    /** The error message. */
    private final String message;

    public SendErrorEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
