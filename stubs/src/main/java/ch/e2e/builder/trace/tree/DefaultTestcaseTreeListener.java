/*
 * Stand-in for the host trace framework's listener of the testcase tree. It removes, renames and
 * copies testcases; running and mocking need the host's test engine, which the stand-in has not:
 * a run is rejected and mocking only shown in the status line.
 */
package ch.e2e.builder.trace.tree;

import ch.e2e.builder.base.gui.E2EBuilderQuestionDialog;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.gui.ImportWsdlNameSelection;
import ch.e2e.builder.trace.gui.tree.TestcaseTreeEvent;
import ch.e2e.builder.trace.gui.tree.TestcaseTreeListener;
import ch.e2e.builder.trace.testcase.AbstractSynchronousTestcase;
import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.event.EventController;

import java.awt.Component;

/**
 * Carries out the user's actions on the synchronous testcases.
 */
public class DefaultTestcaseTreeListener implements TestcaseTreeListener {
    private final E2EBuilderModule module;

    /** {@code true} to ask before a testcase is deleted. */
    private final boolean confirmDelete;

    /**
     * @param parent
     *            Parent of the dialogs; the stand-in's dialogs have none.
     */
    public DefaultTestcaseTreeListener(E2EBuilderModule module, Component parent, boolean confirmDelete) {
        this.module = module;
        this.confirmDelete = confirmDelete;
    }

    public void copyTestcase(TestcaseTreeEvent event) {
        AbstractSynchronousTestcase testcase = (AbstractSynchronousTestcase) event.getTestcase();
        String name = testcase.getName();
        for (int i = 1; event.getTarget().getChildren().containsKey(name); i++) {
            name = testcase.getName() + "_" + i;
        }
        event.getTarget().addChild(testcase.copy(name));
        EventController.fire(new RefreshSynchronousTreeEvent(this));
    }

    public void deleteTestcase(TestcaseTreeEvent event) {
        TestcaseObject testcase = event.getTestcase();
        if (!confirmDelete || E2EBuilderQuestionDialog.doYesNoQuestion("Delete", testcase.getName(), "Delete the testcase?")) {
            ((TestcaseObject) testcase.getParent()).removeChild(testcase);
            EventController.fire(new RefreshSynchronousTreeEvent(this));
        }
    }

    public void renameTestcase(TestcaseTreeEvent event) {
        TestcaseObject testcase = event.getTestcase();
        TestcaseObject container = (TestcaseObject) testcase.getParent();
        String name = ImportWsdlNameSelection.getNewName(testcase.getName(), container.getChildren().keySet(), module);
        if (name != null && !container.getChildren().containsKey(name)) {
            testcase.setName(name);
            EventController.fire(new RefreshSynchronousTreeEvent(this));
        }
    }

    public void runTestcase(TestcaseTreeEvent event) {
        EventController.fire(new RunTestcaseRejectedEvent(module, event.getTestcase()));
    }

    public void editPreferences(TestcaseTreeEvent event) {
        showUnavailable("Preferences", event);
    }

    public void mockBackends(TestcaseTreeEvent event) {
        showUnavailable("Mock backends", event);
    }

    public void mockBackendsManually(TestcaseTreeEvent event) {
        showUnavailable("Backends mocked by hand", event);
    }

    private void showUnavailable(String action, TestcaseTreeEvent event) {
        module.showStatusMessage(action + " of " + event.getTestcase().getName() + ": needs the host's test engine");
    }
}
