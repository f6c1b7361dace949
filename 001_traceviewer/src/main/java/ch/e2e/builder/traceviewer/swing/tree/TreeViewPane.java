package ch.e2e.builder.traceviewer.swing.tree;

import ch.e2e.builder.base.project.E2EBuilderProject;
import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.builder.traceviewer.swing.MainPanel;
import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;
import ch.e2e.builder.traceviewer.testcase.AsynchronousTestcaseRoot;
import ch.e2e.builder.traceviewer.testcase.SynchronousTestcaseRoot;
import ch.e2e.builder.traceviewer.tree.menu.RefreshConfigurationEvent;
import ch.e2e.builder.traceviewer.tree.menu.RefreshIdentifiersEvent;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.io.FilesNotDeletedException;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

/**
 * The trace viewer's overview: the synchronous tree above the asynchronous one. The menu entries
 * follow the tree that has the focus; a testcase folder of the asynchronous tree has a popup menu.
 */
public class TreeViewPane extends JSplitPane {
	/** The trace viewer. */
	private final TraceViewer traceViewer;

	private final SynchronousTestcaseRoot synchronousRoot;

	private final AsynchronousTestcaseRoot asynchronousRoot;

	private final SynchronousTreeView synchronousView;

	private final AsynchronousTreeView asynchronousView;

	public TreeViewPane(MainPanel main, SynchronousTestcaseRoot synchronousRoot, AsynchronousTestcaseRoot asynchronousRoot,
			TraceViewer traceViewer) {
		super(VERTICAL_SPLIT);
		this.traceViewer = traceViewer;
		this.synchronousRoot = synchronousRoot;
		this.asynchronousRoot = asynchronousRoot;
		synchronousView = new SynchronousTreeView(synchronousRoot, main, traceViewer);
		asynchronousView = new AsynchronousTreeView(asynchronousRoot, main, traceViewer);
		setTopComponent(synchronousView);
		setBottomComponent(asynchronousView);
		setResizeWeight(0.5);
		followFocus(synchronousView);
		followFocus(asynchronousView);
		EventExecuter refreshAsynchronousView = new EventExecuter() {
			public void execute(EventObject event) {
				asynchronousView.refreshTree(event);
			}
		};
		EventController.register(refreshAsynchronousView, RefreshConfigurationEvent.class);
		EventController.register(refreshAsynchronousView, RefreshIdentifiersEvent.class);
		final AsynchronousTestcaseFolderPopupMenu popupMenu = new AsynchronousTestcaseFolderPopupMenu(traceViewer);
		asynchronousView.getTree().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}

			private void showPopup(MouseEvent e) {
				TreePath path = asynchronousView.getTree().getPathForLocation(e.getX(), e.getY());
				if (e.isPopupTrigger() && path != null && path.getLastPathComponent() instanceof AbstractAsyncTestcaseFolder) {
					asynchronousView.getTree().setSelectionPath(path);
					popupMenu.setPath(path);
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * Reads both trees anew from the open project.
	 *
	 * @param save
	 *            {@code true} to save the synchronous testcases first.
	 * @throws FilesNotDeletedException
	 *             naming what the save could not delete; the trees are read all the same.
	 */
	public void refresh(boolean save) throws FilesNotDeletedException {
		try {
			if (save) {
				synchronousRoot.save();
			}
		} finally {
			E2EBuilderProject project = traceViewer.getProjectPool().getProject();
			synchronousRoot.load(project == null ? null : project.getProjectHome());
			asynchronousRoot.load(project == null ? null : project.getProjectHome());
			synchronousView.refreshTree(null);
			asynchronousView.refreshTree(null);
		}
	}

	/**
	 * Enables the view's menu entries while its tree has the focus.
	 */
	private void followFocus(final TreeView view) {
		view.getTree().addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				traceViewer.enableMenuEntries(view.getClass());
			}

			public void focusLost(FocusEvent e) {
				traceViewer.disableMenuEntries(view.getClass());
			}
		});
	}
}
