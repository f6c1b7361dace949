/* Stand-in for the host utilities' event handler type. */
package ch.e2e.event;

import java.util.EventObject;

/**
 * Handles the events it is registered for at the {@link EventController}.
 */
public interface EventExecuter {
    /**
     * Handles the given event.
     *
     * @param event
     *            The fired event.
     * @throws EventExecutionVetoException
     *             to stop the event from reaching further handlers.
     */
    void execute(EventObject event) throws EventExecutionVetoException;
}
