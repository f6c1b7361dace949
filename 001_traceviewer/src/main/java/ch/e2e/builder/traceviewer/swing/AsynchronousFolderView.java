package ch.e2e.builder.traceviewer.swing;

import ch.e2e.builder.trace.gui.testcase.MainPanelView;
import ch.e2e.builder.trace.gui.testcase.TabbedView;
import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.builder.traceviewer.testcase.AsynchronousFolder;
import ch.e2e.builder.traceviewer.testcase.PersistentStateTestcaseFolder;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Manages the separate GUI elements for displaying the state information of all
 * asynchronous states.
 * 
 */
public class AsynchronousFolderView extends MainPanelView implements ChangeListener {

    /**
     * Manages the tabs containing the state information.
     */
    protected JideTabbedPane tabs;

    /**
     * Currently selected view.
     */
    protected StatesView selectedView;

    /**
     * The folder that provides the persistent states.
     */
    private AsynchronousFolder root;

    private WSDLTreePanel overview;

    private TraceViewer traceViewer;

    /**
     * Creates a new view for the asynchronous states of the trace viewer.
     * 
     */
    public AsynchronousFolderView(TraceViewer traceViewer) {
        this.traceViewer = traceViewer;
        createGui();
        // Registered after createGui, because tabs exists only from then on.
        tabs.addChangeListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        tabs.setEnabled(enabled);
    }

    @Override
    public void requestFocus() {
        if (tabs != null) {
            Component selectedComponent = tabs.getSelectedComponent();
            if (selectedComponent != null) {
                selectedComponent.requestFocus();
            }
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // nothing to do
    }

    @Override
    public void refresh() {
        // Without persistent states, or before a root is set, there is no tab to refresh.
        StatesView view = (StatesView) tabs.getSelectedComponent();
        if (view != null) {
            view.refresh();
        }
    }

    @Override
    public Object getPrintableObject() {
        Object obj = null;
        if (tabs != null) {
            Component selectedComponent = tabs.getSelectedComponent();
            // Only a TabbedView tab can supply something to print; otherwise null is returned.
            if (selectedComponent != null && selectedComponent instanceof TabbedView) {
                obj = ((TabbedView) selectedComponent).getPrintableObject();
            }
        }
        return obj;
    }

    @Override
    public Object getRoot() {
        return root;
    }

    @Override
    public void setRoot(Object root) {
        // Null and a root equal to the current one are ignored, so selecting the same folder again
        // keeps the tabs and their selection.
        if (root != null && (this.root == null || !this.root.equals(root))) {
            this.root = (AsynchronousFolder) root;
            // Clears both the tab pane and this panel, because exactly one of them, either tabs or
            // overview, is added back.
            tabs.removeAll();
            removeAll();
            if (this.root.hasPersitentStates()) {
                add(tabs, BorderLayout.CENTER);
                // there are some persistent states to display
                for (PersistentStateTestcaseFolder testcase : this.root.getPersitentStates()) {
                    // One StatesView tab per testcase with persistent states. Each view starts
                    // listing its objects as soon as it is created.
                    tabs.addTab(testcase.getName(), new StatesView(testcase, traceViewer));
                }
                // take the first tab as the default view selection
                setSelectedView((StatesView) tabs.getComponentAt(0));
            } else {
                // no persistent state information to display, only display the
                // wsdl structure
                add(overview, BorderLayout.CENTER);
                overview.setRoot(root);
            }
        }
    }

    /**
     * Creates the gui of the panel.
     * 
     */
    private void createGui() {
        setLayout(new BorderLayout());
        tabs = new JideTabbedPane();
        overview = new WSDLTreePanel();
    }

    /**
     * Updates the currently selected state view.
     * 
     */
    private void setSelectedView(StatesView view) {
        selectedView = view;
        tabs.setSelectedComponent(view);
    }
}
