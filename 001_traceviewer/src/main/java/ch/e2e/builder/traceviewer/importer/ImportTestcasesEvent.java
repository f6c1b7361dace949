package ch.e2e.builder.traceviewer.importer;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * Asks to import testcases from a log file into the WSDL folder at the end of the path.
 */
public class ImportTestcasesEvent extends EventObject {
    /** The path of the WSDL folder. */
    private final TreePath path;

    public ImportTestcasesEvent(Object source, TreePath path) {
        super(source);
        this.path = path;
    }

    public TreePath getPath() {
        return path;
    }
}
