/* Stand-in for the host trace framework's listener of the actions on a testcase tree. */
package ch.e2e.builder.trace.gui.tree;

/**
 * Carries out what the user asks of testcases in a tree.
 */
public interface TestcaseTreeListener {
    void copyTestcase(TestcaseTreeEvent event);

    void deleteTestcase(TestcaseTreeEvent event);

    void renameTestcase(TestcaseTreeEvent event);

    void runTestcase(TestcaseTreeEvent event);

    void editPreferences(TestcaseTreeEvent event);

    void mockBackends(TestcaseTreeEvent event);

    void mockBackendsManually(TestcaseTreeEvent event);
}
