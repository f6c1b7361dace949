/* Stand-in for the host trace framework's target of WSDL imports. */
package ch.e2e.builder.trace.importer;

import ch.e2e.builder.trace.testcase.TestcaseRoot;

/**
 * A module that WSDLs are imported into.
 */
public interface WSDLImportTarget {
    TestcaseRoot getSynchronousRoot();
}
