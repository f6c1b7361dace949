/* Stand-in for the host trace framework's changed tree node event. */
package ch.e2e.builder.trace.tree;

import ch.e2e.builder.trace.testcase.TestcaseObject;

import java.util.EventObject;

/**
 * Tells that a node of the synchronous tree changed.
 */
public class TreeNodeChangedEvent extends EventObject {
    /** The node concerned. */
    private final TestcaseObject node;

    public TreeNodeChangedEvent(Object source, TestcaseObject node) {
        super(source);
        this.node = node;
    }

    public TestcaseObject getNode() {
        return node;
    }
}
