package ch.e2e.builder.traceviewer.swing.tree;

import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.gui.tree.TestcaseTreeListener;
import ch.e2e.builder.trace.testcase.TestcaseRoot;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Model of a tree view over the testcase nodes of a root.
 */
public class TestcaseTreeModel extends DefaultTreeModel {
	/**
	 * @param module
	 *            The module the tree belongs to.
	 * @param listener
	 *            The listener of the actions on the tree's testcases.
	 */
	public TestcaseTreeModel(TestcaseRoot root, E2EBuilderModule module, TestcaseTreeListener listener) {
		super(root);
	}

	/**
	 * Tells the tree that the child at the index under the parent's path changed.
	 */
	public void nodeChanged(TreePath parentPath, int index, Object node) {
		fireTreeNodesChanged(this, parentPath.getPath(), new int[] { index }, new Object[] { node });
	}
}
