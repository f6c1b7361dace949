package ch.e2e.builder.traceviewer.testcase;

import ch.e2e.builder.trace.testcase.TestcaseContainer;

/**
 * The testcases imported from one WSDL, kept in {@code testcases/<name>/} of the project.
 */
public class WSDLFolder extends TestcaseContainer {
    /** The address of the WSDL's service, or {@code null}. */
    private String serviceAddress;

    public WSDLFolder(String name) {
        super(name);
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }
}
