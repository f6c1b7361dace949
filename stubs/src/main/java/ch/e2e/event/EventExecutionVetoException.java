/* Stand-in for the host utilities' veto of an event. */
package ch.e2e.event;

/**
 * Thrown by an {@link EventExecuter} that stops an event from reaching further handlers.
 */
public class EventExecutionVetoException extends Exception {
}
