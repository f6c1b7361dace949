/* Stand-in for the host trace framework's folder of testcases. */
package ch.e2e.builder.trace.testcase;

/**
 * A node that holds testcases.
 */
public abstract class TestcaseContainer extends TestcaseObject {
    protected TestcaseContainer(String name) {
        super(name);
    }
}
