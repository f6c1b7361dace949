/*
 * A tree view for synchronous testcases grouped under WSDL folders, built on TreeView.
 * newTreeModel creates a DefaultTestcaseTreeListener and stores it in a field. The model, the
 * drag-and-drop TransferHandler, the delete and rename keys and the manual-mocking handler all
 * share that listener. The constructor registers the view as a project listener and adds global
 * handlers for rejected runs and testcase imports. addEventHandler adds handlers for tree refresh,
 * single-node changes and manual backend mocking, and binds Delete, Ctrl+C, Ctrl+V and F2.
 */
package ch.e2e.builder.traceviewer.swing.tree;

import ch.e2e.builder.base.gui.E2EBuilderInfoDialog;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.gui.event.MockBackendEvent;
import ch.e2e.builder.trace.gui.event.SelectUmlObjectEvent;
import ch.e2e.builder.trace.gui.testcase.TestcaseTransferHandler;
import ch.e2e.builder.trace.gui.tree.TestcaseTreeEvent;
import ch.e2e.builder.trace.gui.tree.TestcaseTreeListener;
import ch.e2e.builder.trace.testcase.AbstractSynchronousTestcase;
import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.testcase.TestcaseRoot;
import ch.e2e.builder.trace.tree.DefaultTestcaseTreeListener;
import ch.e2e.builder.trace.tree.DeleteWsdlEvent;
import ch.e2e.builder.trace.tree.RefreshSynchronousTreeEvent;
import ch.e2e.builder.trace.tree.RenameWsdlEvent;
import ch.e2e.builder.trace.tree.RunTestcaseRejectedEvent;
import ch.e2e.builder.trace.tree.TreeNodeChangedEvent;
import ch.e2e.builder.traceviewer.importer.ImportTestcasesEvent;
import ch.e2e.builder.traceviewer.importer.TestcasesImporter;
import ch.e2e.builder.traceviewer.swing.MainPanel;
import ch.e2e.builder.traceviewer.testcase.SynchronousTestcase;
import ch.e2e.builder.traceviewer.testcase.SynchronousTestcaseRoot;
import ch.e2e.builder.traceviewer.testcase.WSDLFolder;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.event.EventExecutionVetoException;
import ch.e2e.swing.Tree;
import ch.e2e.util.StringTools;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class SynchronousTreeView extends TreeView {
	/**
	 * Null until newTreeModel runs. createTree hands whatever value the field holds at that moment
	 * to the TransferHandler.
	 */
	private TestcaseTreeListener testcaseListener;
	
	public SynchronousTreeView(SynchronousTestcaseRoot root, MainPanel main, E2EBuilderModule traceViewer) {
		super(root, main, traceViewer);
		
		// Passing this requires the TreeView hierarchy to implement the module's project listener
		// type, so the module can call back into this view.
		traceViewer.addProjectListener(this);
		
		// Testfall nicht ausführbar Event
		EventController.register(new EventExecuter() {
			public void execute(EventObject event) throws EventExecutionVetoException {
				RunTestcaseRejectedEvent evt = (RunTestcaseRejectedEvent) event;
				// Every view receives every RunTestcaseRejectedEvent, so only events whose source
				// equals this view's module produce a dialog.
				if (evt.getSource().equals(getModule())) {
					Map<String, String> properties = new HashMap<String, String>();
					// The testcase's name fills the "name" property in the translated
					// "tracer.testcase.running" text before the info dialog shows it.
					properties.put("name", evt.getTestcase().getName());
					String message = StringTools.replaceProperties(getModule().getTranslation("tracer.testcase.running"), properties);
					E2EBuilderInfoDialog.info(message);
				}
			}
		}, RunTestcaseRejectedEvent.class);
		
		EventController.register(new EventExecuter() {
			public void execute(EventObject event) throws EventExecutionVetoException {
				// A new importer is built per event; it takes the module and handles the event
				// itself.
				TestcasesImporter importer = new TestcasesImporter(getModule());
				importer.execute(event);
			}
		}, ImportTestcasesEvent.class);
	}
	
	@Override protected Tree createTree(TestcaseRoot root) {
		Tree tree = super.createTree(root);

		// Dragging plus the custom TransferHandler provide drag-and-drop. The Ctrl+C and Ctrl+V
		// bindings below also delegate to this handler.
		tree.setDragEnabled(true);
		tree.setTransferHandler(new TestcaseTransferHandler(testcaseListener));
		
		return tree;
	}
  
	// lauscht auf UML-Objekt-Event, nur für synchrone Testfälle
	@Override protected void selectDiagram(SelectUmlObjectEvent event) {
		if (event.getTestcase() instanceof SynchronousTestcase) {
			super.selectDiagram(event);
		}
	}

	@Override protected TestcaseTreeModel newTreeModel(TestcaseRoot root) {
		// Each call replaces the stored listener. After a model rebuild, the key actions and mock
		// handler use the new listener, while an already installed TransferHandler keeps the one
		// it was given.
		testcaseListener = new DefaultTestcaseTreeListener(this.getModule(), null, true);
		return new TestcaseTreeModel(root, this.getModule(), testcaseListener);
	}

	@Override protected void addEventHandler() {
		this.addActions();
		
		// Tree-Refresh
		EventController.register(new EventExecuter() {			
			public void execute(EventObject event) throws EventExecutionVetoException {
				refreshTree(event);
			}
		}, RefreshSynchronousTreeEvent.class);
		
		// Node (Testfall) wurde verändert
		EventController.register(new EventExecuter() {
			public void execute(EventObject event) throws EventExecutionVetoException {
				TestcaseObject node = ((TreeNodeChangedEvent) event).getNode();
				// The parent is cast to TestcaseObject. A node without a parent, such as the root,
				// leaves parent null, and the next line then throws NullPointerException.
				TestcaseObject parent = (TestcaseObject) node.getParent();
				// The parent path and child index tell the model which single row to repaint; for
				// example, the third child of a folder gives index 2.
				int index = parent.getIndexOfChild(node);
				getModel().nodeChanged(
						new TreePath(parent.getPath()), index, node);
			}
		}, TreeNodeChangedEvent.class);
		
		// Backend-Mocking wurde vom Benutzer manuell ausgeführt
		EventController.register(new EventExecuter() {
			public void execute(EventObject event) throws EventExecutionVetoException {
				// The event's source and adapter are wrapped in a TestcaseTreeEvent, so manual
				// mocking goes through the same listener the model uses.
				testcaseListener.mockBackendsManually( 
						new TestcaseTreeEvent( event.getSource(), 
						                       ((MockBackendEvent) event).getAdapter() ) );
			}
		}, MockBackendEvent.class);
	}

	private void addActions() {
		// WHEN_FOCUSED bindings fire only while the tree has keyboard focus.
		InputMap inputMap = this.getTree().getInputMap(JComponent.WHEN_FOCUSED);
		ActionMap actionMap = this.getTree().getActionMap();
		
		this.addDeleteAction(inputMap, actionMap);
		this.addCopyAction(inputMap, actionMap);
		this.addPasteAction(inputMap, actionMap);
		this.addRenameAction(inputMap, actionMap);
	}
	
	private void addPasteAction(InputMap inputMap, ActionMap actionMap) {
		final KeyStroke pasteStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK);
		
		inputMap.put(pasteStroke, "tracerviewer.tree.node.paste");
		// Swing's shared paste action forwards to the focused component's TransferHandler, here
		// the TestcaseTransferHandler set in createTree.
		actionMap.put("tracerviewer.tree.node.paste", TransferHandler.getPasteAction());
	}
	
	private void addCopyAction(InputMap inputMap, ActionMap actionMap) {
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK), "tracerviewer.tree.node.copy");
		// The copy action likewise forwards to the tree's TestcaseTransferHandler.
		actionMap.put("tracerviewer.tree.node.copy", TransferHandler.getCopyAction());
	}
	
	private void addDeleteAction(InputMap inputMap, ActionMap actionMap) {
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "tracerviewer.tree.node.delete");
		actionMap.put("tracerviewer.tree.node.delete", new AbstractAction("tracerviewer.tree.node.delete") {
			@Override
			public void actionPerformed(ActionEvent event) {
				TreePath path = SynchronousTreeView.this.getSelectionPath();
				if (path != null) {
					Object node = path.getLastPathComponent();
					// WSDL folders are deleted through a DeleteWsdlEvent carrying the whole path,
					// while testcases go straight to the stored listener. Any other node, such as
					// the root, is ignored.
					if (node instanceof WSDLFolder) {
						EventController.fire(new DeleteWsdlEvent(this, path));
					}
					else if (node instanceof AbstractSynchronousTestcase) {
						testcaseListener.deleteTestcase(new TestcaseTreeEvent(this, (AbstractSynchronousTestcase) node));
					}
				}
			}			
		});
	}
	
	private void addRenameAction(InputMap inputMap, ActionMap actionMap) {
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "tracerviewer.tree.node.rename");
		actionMap.put("tracerviewer.tree.node.rename", new AbstractAction("tracerviewer.tree.node.rename") {
			@Override
			public void actionPerformed(ActionEvent event) {
				TreePath path = SynchronousTreeView.this.getSelectionPath();
				if (path != null) {
					Object node = path.getLastPathComponent();
					// F2 with no modifiers sends testcases to the listener for renaming, while
					// WSDL folders go through a RenameWsdlEvent with the full path. Other nodes
					// are ignored.
					if (node instanceof AbstractSynchronousTestcase) {
						testcaseListener.renameTestcase(new TestcaseTreeEvent(this, (AbstractSynchronousTestcase) node));
					}
					else if (node instanceof WSDLFolder) {
						EventController.fire(new RenameWsdlEvent(this, path));
					}
				}
			}			
		});
	}
}
