/* Stand-in for the host utilities' event bus. */
package ch.e2e.event;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands fired events to the executers registered for exactly the event's class, in the order of
 * registration, on the firing thread.
 */
public final class EventController {
    /** Executers by the event class they are registered for. */
    private static final Map<Class<?>, List<EventExecuter>> EXECUTERS = new HashMap<Class<?>, List<EventExecuter>>();

    private EventController() {
    }

    public static synchronized void register(EventExecuter executer, Class<? extends EventObject> eventClass) {
        List<EventExecuter> executers = EXECUTERS.get(eventClass);
        if (executers == null) {
            executers = new ArrayList<EventExecuter>();
            EXECUTERS.put(eventClass, executers);
        }
        executers.add(executer);
    }

    /**
     * Fires the event; a veto stops it, any other exception reaches the caller.
     */
    public static void fire(EventObject event) {
        List<EventExecuter> executers;
        synchronized (EventController.class) {
            executers = EXECUTERS.get(event.getClass());
            executers = executers == null ? new ArrayList<EventExecuter>() : new ArrayList<EventExecuter>(executers);
        }
        try {
            for (EventExecuter executer : executers) {
                executer.execute(event);
            }
        } catch (EventExecutionVetoException e) {
            // vetoed: no further handler sees the event
        }
    }
}
