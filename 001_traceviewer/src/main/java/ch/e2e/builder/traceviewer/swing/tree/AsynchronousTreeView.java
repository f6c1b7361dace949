/*
 * A tree view for asynchronous testcases that plugs into the shared TreeView base through
 * overridden hooks. newTreeModel registers this view itself as the model's testcase listener, and
 * addEventHandler wires the Delete key and the global handlers. EventController events refresh the
 * tree, clear testcase folders and delete asynchronous testcases, and the Delete key maps the
 * selected node type to one of those delete or clear events. All TestcaseTreeListener callbacks
 * are empty, so listener-driven actions such as run, rename or copy do nothing here.
 */
package ch.e2e.builder.traceviewer.swing.tree;

import ch.e2e.builder.base.application.abstracts.DoTransactionEvent;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.gui.event.SelectUmlObjectEvent;
import ch.e2e.builder.trace.gui.tree.TestcaseTreeEvent;
import ch.e2e.builder.trace.gui.tree.TestcaseTreeListener;
import ch.e2e.builder.trace.testcase.AbstractAsynchronousTestcase;
import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.testcase.TestcaseRoot;
import ch.e2e.builder.trace.testcase.TraceSettings;
import ch.e2e.builder.trace.tree.RefreshAsynchronousTreeEvent;
import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.builder.traceviewer.execute.SetConfigurationRequest;
import ch.e2e.builder.traceviewer.execute.SetConfigurationTransaction;
import ch.e2e.builder.traceviewer.swing.MainPanel;
import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;
import ch.e2e.builder.traceviewer.testcase.AsynchronousFolder;
import ch.e2e.builder.traceviewer.testcase.AsynchronousTestcaseRoot;
import ch.e2e.builder.traceviewer.testcase.event.ClearAsyncTestcaseFolderEvent;
import ch.e2e.builder.traceviewer.tree.menu.ClearAsyncTestcaseFolderExecuter;
import ch.e2e.builder.traceviewer.tree.menu.DeleteAsynchronousFolderEvent;
import ch.e2e.builder.traceviewer.tree.menu.DeleteAsynchronousTestcaseEvent;
import ch.e2e.builder.traceviewer.tree.menu.DeleteAsynchronousTestcaseExecuter;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.event.EventExecutionVetoException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

/**
 * Ansicht für den asynchronen Tree, implementiert das 
 * {@link TestcaseTreeListener} vorerst leer.
 *
 */
public class AsynchronousTreeView extends TreeView implements TestcaseTreeListener {
	/**
	 * Shared by each request built in activateTrace. It is assigned only after the super
	 * constructor returns, so any base-class code run during construction sees it as null.
	 */
	private SetConfigurationTransaction transaction;

	public AsynchronousTreeView(AsynchronousTestcaseRoot root, MainPanel main, TraceViewer traceViewer) {
		super(root, main, traceViewer);
		transaction = new SetConfigurationTransaction(traceViewer);
	}

	// lauscht auf UML-Objekt-Event, nur für asynchrone Testfälle
	@Override protected void selectDiagram(SelectUmlObjectEvent event) {
		// Events for other testcase types pass without effect. SynchronousTreeView filters the
		// opposite way, so each view reacts only to its own kind.
		if (event.getTestcase() instanceof AbstractAsynchronousTestcase) {
			super.selectDiagram(event);
		}
	}

	@Override protected TestcaseTreeModel newTreeModel(TestcaseRoot root) {
		// Passing this as the listener routes the model's callbacks to the empty listener methods
		// below.
		return new TestcaseTreeModel(root, this.getModule(), this);
	}

	@Override protected void addEventHandler() {
		// Fetched here because both executors below take the module as their constructor argument.
		E2EBuilderModule traceViewer = this.getModule();
		
		this.addActions();
		
		// Tree-Refresh
		EventController.register(new EventExecuter() {			
			public void execute(EventObject event) throws EventExecutionVetoException {
				// Any RefreshAsynchronousTreeEvent reloads this tree, whichever object fired it.
				refreshTree(event);
			}
		}, RefreshAsynchronousTreeEvent.class);
		
		// Testfall-Ordner leeren
		EventController.register(new ClearAsyncTestcaseFolderExecuter(traceViewer), ClearAsyncTestcaseFolderEvent.class);
		
		// Testfall entfernen
		EventController.register(new DeleteAsynchronousTestcaseExecuter(traceViewer), DeleteAsynchronousTestcaseEvent.class);
	}
	
	@SuppressWarnings("unused") private void activateTrace(AsynchronousFolder folder) {
		SetConfigurationRequest request;
		// Trace für alle Testfall-Ordner aktivieren:
		for (TestcaseObject testcase : folder.getChildren().values()) {
			if (testcase instanceof AbstractAsyncTestcaseFolder) {
				// Only direct children that are testcase folders get a request, with level
				// Moderate and the value 10. Other children are skipped, and deeper levels are not
				// visited because getChildren is read just once.
				request = new SetConfigurationRequest((AbstractAsyncTestcaseFolder) testcase, TraceSettings.TraceLevel.Moderate, 10, null);
				EventController.fire(new DoTransactionEvent(this, transaction, request));
			}
		}
	}

	private void addActions() {
		// WHEN_FOCUSED means the Delete key acts only while the tree itself has keyboard focus.
		InputMap inputMap = this.getTree().getInputMap(JComponent.WHEN_FOCUSED);
		ActionMap actionMap = this.getTree().getActionMap();
		
		this.addDeleteAction(inputMap, actionMap);
	}
	
	private void addDeleteAction(InputMap inputMap, ActionMap actionMap) {
		// The same string names the binding in the InputMap and the action in the ActionMap, so
		// the two must match for the key to work.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "tracer.async.tree.node.delete");
		actionMap.put("tracer.async.tree.node.delete", new AbstractAction("tracer.async.tree.node.delete") {
			@Override
			public void actionPerformed(ActionEvent event) {
				TreePath path = AsynchronousTreeView.this.getSelectionPath();
				if (path != null) {
					Object node = path.getLastPathComponent();
					// Folders are deleted and testcase folders are only emptied, while testcases
					// are deleted; each goes through an event whose source is this action. Nodes
					// of any other type, such as the root, are ignored.
					if (node instanceof AsynchronousFolder) {
						// AsynchronousFolder => löschen
						EventController.fire(new DeleteAsynchronousFolderEvent(this, path));
					}
					else if (node instanceof AbstractAsyncTestcaseFolder) {
						// TestcaseFolder => leeren
						EventController.fire(new ClearAsyncTestcaseFolderEvent(this, (AbstractAsyncTestcaseFolder) node));
					}
					else if (node instanceof AbstractAsynchronousTestcase) {
						// Testfall => löschen
						EventController.fire(new DeleteAsynchronousTestcaseEvent(this, (AbstractAsynchronousTestcase) node));
					}
				}
			}			
		});
	}
	
	/**
	 * Tree model callbacks arrive here and do nothing, as does every listener method from here
	 * down to runTestcase.
	 */
	public void clearTestcase(TestcaseTreeEvent event) {
	}

	public void createTestcase(TestcaseTreeEvent event) {
	}

	public void copyTestcase(TestcaseTreeEvent event) {
	}

	@Override
	public void deleteTestcase(TestcaseTreeEvent event) {
	}

	public void exportTestcase(TestcaseTreeEvent event) {
	}

	@Override
	public void editPreferences(TestcaseTreeEvent event) {
	}

	@Override
	public void mockBackendsManually(TestcaseTreeEvent event) {
	}

	@Override
	public void mockBackends(TestcaseTreeEvent event) {
	}

	@Override
	public void renameTestcase(TestcaseTreeEvent event) {
	}

	@Override
	public void runTestcase(TestcaseTreeEvent event) {
	}
}
