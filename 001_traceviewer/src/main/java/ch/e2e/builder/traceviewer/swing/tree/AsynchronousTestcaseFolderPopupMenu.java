/*
 * A right-click menu for an asynchronous testcase folder node that turns each menu choice into an
 * event on the global EventController. The target folder is held in one field that setPath fills,
 * and every listener reads that field when it is clicked, not when it is created, so one menu
 * instance can serve any folder node. The clear item fires a ClearAsyncTestcaseFolderEvent. The
 * get, set and delete configuration items and the identifier item each pair a fresh transaction
 * with a request for the folder and fire them together as a DoTransactionEvent.
 */
package ch.e2e.builder.traceviewer.swing.tree;

import ch.e2e.builder.base.application.abstracts.DoTransactionEvent;
import ch.e2e.builder.base.gui.ComponentFactory;
import ch.e2e.builder.base.gui.ModulePopupMenu;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.traceviewer.execute.DeleteConfigurationRequest;
import ch.e2e.builder.traceviewer.execute.DeleteConfigurationTransaction;
import ch.e2e.builder.traceviewer.execute.GetConfigurationRequest;
import ch.e2e.builder.traceviewer.execute.GetConfigurationTransaction;
import ch.e2e.builder.traceviewer.execute.GetIdentifiersRequest;
import ch.e2e.builder.traceviewer.execute.GetIdentifiersTransaction;
import ch.e2e.builder.traceviewer.execute.SetConfigurationRequest;
import ch.e2e.builder.traceviewer.execute.SetConfigurationTransaction;
import ch.e2e.builder.traceviewer.swing.MainPanel;
import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;
import ch.e2e.builder.traceviewer.testcase.event.ClearAsyncTestcaseFolderEvent;
import ch.e2e.event.EventController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

public class AsynchronousTestcaseFolderPopupMenu extends ModulePopupMenu {
	/**
	 * Folder the menu acts on. It is null until setPath is called and is replaced on each later
	 * call, so the listeners target the node passed in last.
	 */
	private AbstractAsyncTestcaseFolder testcaseFolder;

	public AsynchronousTestcaseFolderPopupMenu(final E2EBuilderModule traceViewer) {
		super(traceViewer);
		
		// Holder reused for every item after clear; each listener is attached to its item when
		// that item is created, so reassigning the variable does not affect earlier items.
		JMenuItem popupMenuItem;
		
		// Testfall-Ordner leeren
		final JMenuItem clear = ComponentFactory.createMenuItem("tree.async.testcase.folder.popup.menu.clear", traceViewer);
		clear.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// clear is final so the anonymous listener can use it as the event source.
				EventController.fire(new ClearAsyncTestcaseFolderEvent(clear, testcaseFolder));
			}
		});
		this.add(clear);
		
		this.addSeparator();
		
		// Konfiguration abfragen
		popupMenuItem = ComponentFactory.createMenuItem("tree.async.testcase.folder.popup.menu.get.configuration", traceViewer);
		popupMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GetConfigurationTransaction transaction = new GetConfigurationTransaction(traceViewer);
				GetConfigurationRequest request = new GetConfigurationRequest(testcaseFolder);
				// Here `this` is the anonymous ActionListener, not the menu, so the listener
				// object becomes the event source.
				EventController.fire(new DoTransactionEvent(this, transaction, request));				
			}
		});
		this.add(popupMenuItem);
		
		// Konfiguration setzen
		popupMenuItem = ComponentFactory.createMenuItem("tree.async.testcase.folder.popup.menu.set.configuration", traceViewer);
		popupMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SetConfigurationTransaction transaction = new SetConfigurationTransaction(traceViewer);
				SetConfigurationRequest request = new SetConfigurationRequest(testcaseFolder);
				EventController.fire(new DoTransactionEvent(this, transaction, request));				
			}
		});
		this.add(popupMenuItem);
		
		// Konfiguration löschen
		popupMenuItem = ComponentFactory.createMenuItem("tree.async.testcase.folder.popup.menu.delete.configuration", traceViewer);
		popupMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DeleteConfigurationTransaction transaction = new DeleteConfigurationTransaction(traceViewer);
				DeleteConfigurationRequest request = new DeleteConfigurationRequest(testcaseFolder);
				EventController.fire(new DoTransactionEvent(this, transaction, request));				
			}
		});
		this.add(popupMenuItem);
		
		this.addSeparator();
		
		// Identifier abfragen
		popupMenuItem = ComponentFactory.createMenuItem("tree.async.testcase.folder.popup.menu.get.identifiers", traceViewer);
		popupMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Before identifiers are queried, the main panel is switched to the folder's path
				// and given focus. The cast throws ClassCastException if the module's main window
				// is not a MainPanel.
				MainPanel main = (MainPanel) traceViewer.getMainWindow();
				main.pathChanged(new TreePath(testcaseFolder.getPath()));
				main.requestFocusInWindow();				
				
				GetIdentifiersTransaction transaction = new GetIdentifiersTransaction(traceViewer);
				GetIdentifiersRequest request = new GetIdentifiersRequest(testcaseFolder);
				EventController.fire(new DoTransactionEvent(this, transaction, request));				
			}
		});
		this.add(popupMenuItem);
	}	
	
	public void setPath(TreePath path) {
		// Throws ClassCastException unless the last path component is an
		// AbstractAsyncTestcaseFolder, so only paths ending in such a folder may be passed.
		testcaseFolder = (AbstractAsyncTestcaseFolder) path.getLastPathComponent();
	}
}
