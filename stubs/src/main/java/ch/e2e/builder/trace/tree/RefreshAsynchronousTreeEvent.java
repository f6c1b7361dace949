/* Stand-in for the host trace framework's refresh event of the asynchronous tree event. */
package ch.e2e.builder.trace.tree;

import ch.e2e.builder.trace.testcase.TestcaseObject;

import java.util.EventObject;

/**
 * Asks the asynchronous tree to show its nodes anew.
 */
public class RefreshAsynchronousTreeEvent extends EventObject {
    public RefreshAsynchronousTreeEvent(Object source, TestcaseObject testcase) {
        super(source);
    }
}
