/* Stand-in for the host trace framework's WSDL import. */
package ch.e2e.builder.trace.importer;

import ch.e2e.builder.trace.testcase.TestcaseContainer;

import java.net.URL;

/**
 * The WSDL import.
 */
public final class WSDLImport {
    private WSDLImport() {
    }

    /**
     * What a WSDL import is asked to do, and the WSDL folder it created or merged into.
     */
    public static class Data {
        private final WSDLImportTarget importTarget;

        private final String projectName;

        private final URL url;

        /** {@code true} to merge into an existing WSDL folder of that name. */
        private final boolean merge;

        private final int nestingLevel;

        /** The host that replaces the service address's host, or {@code null}. */
        private final String customHost;

        /** Set by the import. */
        private TestcaseContainer wsdlFolder;

        public Data(WSDLImportTarget importTarget, String projectName, URL url, boolean merge, int nestingLevel,
                String customHost) {
            this.importTarget = importTarget;
            this.projectName = projectName;
            this.url = url;
            this.merge = merge;
            this.nestingLevel = nestingLevel;
            this.customHost = customHost;
        }

        public WSDLImportTarget getImportTarget() {
            return importTarget;
        }

        public String getProjectName() {
            return projectName;
        }

        public URL getUrl() {
            return url;
        }

        public boolean isMerge() {
            return merge;
        }

        public int getNestingLevel() {
            return nestingLevel;
        }

        public String getCustomHost() {
            return customHost;
        }

        public TestcaseContainer getWsdlFolder() {
            return wsdlFolder;
        }

        public void setWsdlFolder(TestcaseContainer wsdlFolder) {
            this.wsdlFolder = wsdlFolder;
        }
    }
}
