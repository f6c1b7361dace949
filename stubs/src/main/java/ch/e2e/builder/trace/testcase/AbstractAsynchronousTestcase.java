/* Stand-in for the host trace framework's asynchronous testcase. */
package ch.e2e.builder.trace.testcase;

/**
 * A testcase whose traces the trace server logs.
 */
public abstract class AbstractAsynchronousTestcase extends TestcaseObject {
    protected AbstractAsynchronousTestcase(String name) {
        super(name);
    }
}
