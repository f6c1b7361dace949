/* Stand-in for the host trace framework's synchronous testcase. */
package ch.e2e.builder.trace.testcase;

/**
 * A testcase that sends a request and waits for its response.
 */
public abstract class AbstractSynchronousTestcase extends TestcaseObject {
    protected AbstractSynchronousTestcase(String name) {
        super(name);
    }

    /**
     * @return A new testcase with this one's content under the given name.
     */
    public abstract AbstractSynchronousTestcase copy(String name);
}
