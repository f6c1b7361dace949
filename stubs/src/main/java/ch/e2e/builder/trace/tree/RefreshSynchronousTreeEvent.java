/* Stand-in for the host trace framework's refresh event of the synchronous tree. */
package ch.e2e.builder.trace.tree;

import java.util.EventObject;

/**
 * Asks the synchronous tree to show its nodes anew.
 */
public class RefreshSynchronousTreeEvent extends EventObject {
    public RefreshSynchronousTreeEvent(Object source) {
        super(source);
    }
}
