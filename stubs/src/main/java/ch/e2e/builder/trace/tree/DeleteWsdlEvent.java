/* Stand-in for the host trace framework's delete WSDL folder event. */
package ch.e2e.builder.trace.tree;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * Asks to delete the WSDL folder at the end of the path.
 */
public class DeleteWsdlEvent extends EventObject {
    /** The path of the WSDL folder. */
    private final TreePath path;

    public DeleteWsdlEvent(Object source, TreePath path) {
        super(source);
        this.path = path;
    }

    public TreePath getPath() {
        return path;
    }
}
