package ch.e2e.builder.traceviewer.swing.tree;

import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.base.project.event.ProjectEvent;
import ch.e2e.builder.base.project.event.ProjectListener;
import ch.e2e.builder.trace.gui.event.SelectUmlObjectEvent;
import ch.e2e.builder.trace.testcase.TestcaseRoot;
import ch.e2e.builder.traceviewer.swing.MainPanel;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.swing.Tree;

import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A scrolled tree of testcases; the node selected in it is shown in the main panel.
 */
public abstract class TreeView extends JScrollPane implements ProjectListener {
	/** The module the view belongs to. */
	private final E2EBuilderModule module;

	/** The tree's model, built before the tree. */
	private final TestcaseTreeModel model;

	/** The tree. */
	private final Tree tree;

	public TreeView(TestcaseRoot root, final MainPanel main, E2EBuilderModule module) {
		this.module = module;
		model = newTreeModel(root);
		tree = createTree(root);
		setViewportView(tree);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				main.pathChanged(e.getNewLeadSelectionPath());
			}
		});
		EventController.register(new EventExecuter() {
			public void execute(EventObject event) {
				selectDiagram((SelectUmlObjectEvent) event);
			}
		}, SelectUmlObjectEvent.class);
		addEventHandler();
	}

	protected abstract TestcaseTreeModel newTreeModel(TestcaseRoot root);

	/**
	 * Registers the view's event handlers; called once the tree exists.
	 */
	protected abstract void addEventHandler();

	protected Tree createTree(TestcaseRoot root) {
		return new Tree(model);
	}

	/**
	 * Selects the event's testcase if it is in this tree.
	 */
	protected void selectDiagram(SelectUmlObjectEvent event) {
		TreePath path = new TreePath(event.getTestcase().getPath());
		if (path.getPathComponent(0) == model.getRoot()) {
			tree.setSelectionPath(path);
			tree.scrollPathToVisible(path);
		}
	}

	/**
	 * Shows the tree's nodes anew, keeping the expanded and selected paths that still exist.
	 */
	protected void refreshTree(EventObject event) {
		TreePath rootPath = new TreePath(model.getRoot());
		Enumeration<TreePath> expanded = tree.getExpandedDescendants(rootPath);
		TreePath selected = tree.getSelectionPath();
		model.reload();
		tree.expandPath(rootPath);
		for (TreePath path : Collections.list(expanded == null ? Collections.<TreePath> emptyEnumeration() : expanded)) {
			if (isInTree(path)) {
				tree.expandPath(path);
			}
		}
		if (selected != null && isInTree(selected)) {
			tree.setSelectionPath(selected);
			tree.expandPath(selected);
		}
	}

	/**
	 * A new project's tree starts without a selection.
	 */
	public void projectOpened(ProjectEvent e) {
		tree.clearSelection();
	}

	public E2EBuilderModule getModule() {
		return module;
	}

	public TestcaseTreeModel getModel() {
		return model;
	}

	public Tree getTree() {
		return tree;
	}

	public TreePath getSelectionPath() {
		return tree.getSelectionPath();
	}

	/**
	 * @return {@code true} if the path starts at the root and each node is still the child of the one
	 *         before.
	 */
	private boolean isInTree(TreePath path) {
		if (path.getPathComponent(0) != model.getRoot()) {
			return false;
		}
		for (int i = 1; i < path.getPathCount(); i++) {
			if (((TreeNode) path.getPathComponent(i)).getParent() != path.getPathComponent(i - 1)) {
				return false;
			}
		}
		return true;
	}
}
