/* Stand-in for the host trace framework's root of a testcase tree. */
package ch.e2e.builder.trace.testcase;

import java.util.Collection;

/**
 * The root of a testcase tree; its children are the imported WSDL folders.
 */
public abstract class TestcaseRoot extends TestcaseObject {
    protected TestcaseRoot(String name) {
        super(name);
    }

    public boolean exists(String name) {
        return getChildren().containsKey(name);
    }

    public Collection<String> getAllExistingWsdlFolder() {
        return getChildren().keySet();
    }
}
