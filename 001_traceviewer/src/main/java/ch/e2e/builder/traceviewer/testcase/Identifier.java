package ch.e2e.builder.traceviewer.testcase;

import ch.e2e.builder.trace.testcase.AbstractAsynchronousTestcase;

import org.w3c.dom.Node;

/**
 * The identifier of a trace the server logged for a testcase folder.
 */
public class Identifier extends AbstractAsynchronousTestcase {
    /**
     * @param testcaseFolder
     *            The folder the trace belongs to; it takes the identifier as its child.
     * @param node
     *            The server's identifier element; its text is the identifier.
     */
    public Identifier(AbstractAsyncTestcaseFolder testcaseFolder, Node node) {
        super(node.getTextContent().trim());
    }
}
