/*
 * Shows a node's structure in a tree that is reloaded and fully expanded whenever the root is set
 * or refresh is called; the root is also the printable object.
 */
package ch.e2e.builder.traceviewer.swing;

import ch.e2e.builder.trace.gui.testcase.MainPanelView;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Shows the structure of a node of a testcase tree, all of it expanded.
 */
public class WSDLTreePanel extends MainPanelView {
    /** The tree of the node. */
    private final JTree tree = new JTree(new DefaultTreeModel(null));

    public WSDLTreePanel() {
        super();
        setLayout(new BorderLayout());
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    @Override
    public void refresh() {
        ((DefaultTreeModel) tree.getModel()).reload();
        // Expanding a row adds rows below it, so the bound is read again on each pass; for
        // example, a root with two closed children first shows three rows, and expanding row 1
        // adds that child's children, which the loop then reaches.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    @Override
    public Object getPrintableObject() {
        return getRoot();
    }

    @Override
    public Object getRoot() {
        return tree.getModel().getRoot();
    }

    @Override
    public void setRoot(Object root) {
        ((DefaultTreeModel) tree.getModel()).setRoot((TreeNode) root);
        // setRoot casts the root to TreeNode, so only a TreeNode or null can be set.
        refresh();
    }
}
