package ch.e2e.builder.traceviewer.swing;

import ch.e2e.builder.trace.gui.testcase.MainPanelView;
import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.builder.traceviewer.testcase.AsynchronousFolder;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.tree.TreePath;

/**
 * The trace viewer's main window: shows the node selected in a tree, an asynchronous folder in
 * its {@link AsynchronousFolderView}, any other node in a {@link WSDLTreePanel}.
 */
public class MainPanel extends JPanel {
    /** The trace viewer. */
    private final TraceViewer traceViewer;

    /** The view of asynchronous folders, created when first shown. */
    private AsynchronousFolderView asynchronousFolderView;

    /** The view of any other node. */
    private final WSDLTreePanel nodeView = new WSDLTreePanel();

    /** The view shown, or {@code null}. */
    private MainPanelView view;

    public MainPanel(TraceViewer traceViewer) {
        super(new BorderLayout());
        this.traceViewer = traceViewer;
    }

    /**
     * Shows the node at the end of the path; {@code null} shows nothing.
     */
    public void pathChanged(TreePath path) {
        removeAll();
        view = null;
        if (path != null) {
            Object node = path.getLastPathComponent();
            if (node instanceof AsynchronousFolder && asynchronousFolderView == null) {
                asynchronousFolderView = new AsynchronousFolderView(traceViewer);
            }
            view = node instanceof AsynchronousFolder ? asynchronousFolderView : nodeView;
            view.setRoot(node);
            add(view, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public Object getPrintableObject() {
        return view == null ? null : view.getPrintableObject();
    }
}
