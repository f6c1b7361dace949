package ch.e2e.builder.traceviewer.xsltinterface;

/**
 * Output of the trace viewer's XSLT transformations: names the module and the title of the
 * message view the output belongs to.
 */
public final class XSLTOutput {
    /** Internal name of the module. */
    private static String moduleName;

    /** Title of the module's message view. */
    private static String messageViewTitle;

    private XSLTOutput() {
    }

    public static void setModule(String name, String title) {
        moduleName = name;
        messageViewTitle = title;
    }
}
