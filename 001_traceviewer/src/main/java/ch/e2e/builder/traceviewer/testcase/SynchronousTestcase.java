package ch.e2e.builder.traceviewer.testcase;

import ch.e2e.builder.trace.testcase.AbstractSynchronousTestcase;

/**
 * A testcase of a WSDL folder: one request message, kept as {@code <name>.xml} in the folder.
 */
public class SynchronousTestcase extends AbstractSynchronousTestcase {
    /** The request message (XML). */
    private final String request;

    public SynchronousTestcase(String name, String request) {
        super(name);
        this.request = request;
    }

    public String getRequest() {
        return request;
    }

    @Override
    public SynchronousTestcase copy(String name) {
        return new SynchronousTestcase(name, request);
    }
}
