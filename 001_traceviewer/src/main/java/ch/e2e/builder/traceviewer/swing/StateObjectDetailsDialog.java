package ch.e2e.builder.traceviewer.swing;

import ch.e2e.builder.base.module.E2EBuilderModule;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

/**
 * Shows a persistent-state object as the trace server returns it, in a window of its own; without
 * a screen only the text is set.
 */
public class StateObjectDetailsDialog extends JPanel {
    /** The module the window belongs to. */
    private final E2EBuilderModule module;

    /** The object's XML. */
    private final JTextArea details = new JTextArea(25, 80);

    /** The window, created when first shown. */
    private JDialog dialog;

    public StateObjectDetailsDialog(E2EBuilderModule module) {
        super(new BorderLayout());
        this.module = module;
        details.setEditable(false);
        add(new JScrollPane(details), BorderLayout.CENTER);
    }

    public void showDetails(Document object) {
        LSSerializer serializer = ((DOMImplementationLS) object.getImplementation()).createLSSerializer();
        serializer.getDomConfig().setParameter("format-pretty-print", Boolean.TRUE);
        serializer.getDomConfig().setParameter("xml-declaration", Boolean.FALSE);
        details.setText(serializer.writeToString(object));
        details.setCaretPosition(0);
        if (!GraphicsEnvironment.isHeadless()) {
            if (dialog == null) {
                dialog = new JDialog(SwingUtilities.getWindowAncestor(module.getMainWindow()),
                        module.getTranslation("pstate.object.details.title"));
                dialog.add(this);
                dialog.pack();
            }
            dialog.setVisible(true);
        }
    }
}
