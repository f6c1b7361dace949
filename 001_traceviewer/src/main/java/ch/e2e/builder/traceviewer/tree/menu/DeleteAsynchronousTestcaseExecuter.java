/*
 * Removes the event's asynchronous testcase from its parent node, then fires a refresh that names
 * that parent, so the tree is redrawn only after the removal.
 */
package ch.e2e.builder.traceviewer.tree.menu;

import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.testcase.AbstractAsynchronousTestcase;
import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.tree.RefreshAsynchronousTreeEvent;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;

import java.util.EventObject;

/**
 * Removes an asynchronous testcase from its testcase folder in the tree.
 */
public class DeleteAsynchronousTestcaseExecuter implements EventExecuter {
    /** The module whose tree holds the testcase. */
    private final E2EBuilderModule module;

    public DeleteAsynchronousTestcaseExecuter(E2EBuilderModule module) {
        this.module = module;
    }

    public void execute(EventObject event) {
        AbstractAsynchronousTestcase testcase = ((DeleteAsynchronousTestcaseEvent) event).getTestcase();
        // The parent is read first because the refresh needs it; a testcase without a parent fails
        // with a NullPointerException at removeChild.
        TestcaseObject testcaseFolder = (TestcaseObject) testcase.getParent();
        testcaseFolder.removeChild(testcase);
        // The module, not the executer, is the source of this event.
        EventController.fire(new RefreshAsynchronousTreeEvent(module, testcaseFolder));
    }
}
