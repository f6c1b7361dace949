/*
 * Panel listing a testcase's persistent-state objects grouped by state name, with a details and a
 * delete button on each row. All data arrives asynchronously. listObjects fires a
 * ListObjectsRequest; when ListObjectsTransaction gets the response, it evaluates an XPath,
 * regroups the objects into the shared sorted map and rebuilds the panel. Details go through
 * GetObjectTransaction into a lazily created dialog. A delete runs DeleteObjectTransaction, whose
 * result triggers a fresh listing. The first listing, started by the constructor, ignores errors;
 * the refresh button lists with errors reported.
 */
package ch.e2e.builder.traceviewer.swing;

import ch.e2e.builder.base.application.abstracts.DoTransactionEvent;
import ch.e2e.builder.base.gui.ComponentFactory;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.traceviewer.execute.AsynchronousRequest;
import ch.e2e.builder.traceviewer.execute.AsynchronousTransaction;
import ch.e2e.builder.traceviewer.execute.DeleteObjectRequest;
import ch.e2e.builder.traceviewer.execute.GetObjectRequest;
import ch.e2e.builder.traceviewer.execute.ListObjectsRequest;
import ch.e2e.builder.traceviewer.testcase.PersistentStateTestcaseFolder;
import ch.e2e.dom.DomUtilities;
import ch.e2e.event.EventController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Component for displaying the objects that are part of a particular persistent
 * state view associated to a testcase.
 * 
 */
public class StatesView extends JPanel {

    /**
     * XPath to the Object elements within a ListObjects resonse.
     */
    private static final String XPATH_OBJECT = "PState/Objects/Object"; //$NON-NLS-1$

    /**
     * XPath repesentation of XPath to the Object elements.
     */
    private static XPathExpression objectExpression;

    static {
        // Compiled once per class. Evaluated against a response Document, the relative path
        // requires a root element named PState.
        try {
            XPath xpath = DomUtilities.newXPath();
            objectExpression = xpath.compile(XPATH_OBJECT);
        } catch (XPathException e) {
            // an error in a constant should simply never happen
        }
    }

    /**
     * The associated testcase folder.
     */
    private PersistentStateTestcaseFolder testcase;

    /**
     * Collects all persistent state objects for the testcase associated to this
     * view.
     */
    private ListObjectsTransaction listObjectsTransaction;

    /**
     * Transaction to get details about state objects.
     */
    private GetObjectTransaction getObjectTransaction;

    /**
     * Transaction for deleting a state object.
     */
    private DeleteObjectTransaction deleteObjectTransaction;

    /**
     * The module that was used to read out the data.
     */
    private E2EBuilderModule traceViewer;

    /**
     * The center panel listing the state objects.
     */
    private JPanel center;

    /**
     * State objects managed sorted by state.
     */
    private TreeMap<String, ArrayList<StateObject>> stateObjects;

    /**
     * Created on the first details result and reused afterwards.
     */
    private StateObjectDetailsDialog stateObjectDetails;

    /**
     * Creates a new view for the state objects of the specified testcase.
     * 
     * @param testcase
     *            the state objects of the testcase that shall be displayed.
     */
    public StatesView(PersistentStateTestcaseFolder testcase, E2EBuilderModule traceViewer) {
        super();
        this.traceViewer = traceViewer;
        this.testcase = testcase;
        // Each transaction is created once and reused for every request, so per-request settings
        // such as ignoreErrors persist until they are set again.
        listObjectsTransaction = new ListObjectsTransaction(traceViewer);
        getObjectTransaction = new GetObjectTransaction(traceViewer);
        deleteObjectTransaction = new DeleteObjectTransaction(traceViewer);
        stateObjects = new TreeMap<String, ArrayList<StateObject>>();
        createGui();
        // true makes ListObjectsTransaction.doErrorHandling return true without consulting its
        // superclass for this first listing.
        listObjects(true);
    }

    public void refresh() {
    }

    /**
     * Updates the GUI for the current list of state elements.
     * 
     */
    private void setStateObjects() {
        // The panel is rebuilt from scratch on every listing.
        center.removeAll();
        center.setLayout(new GridBagLayout());
        GridBagConstraints stateConstraints = new GridBagConstraints();
        // gridx 0 stacks the state groups in one column, and weightx 1 stretches each group across
        // the full width.
        stateConstraints.gridx = 0;
        stateConstraints.fill = GridBagConstraints.HORIZONTAL;
        stateConstraints.anchor = GridBagConstraints.NORTHEAST;
        stateConstraints.weightx = 1.0;
        // One-based counter over the state groups, used to recognize the last group.
        int i = 1;
        GridBagConstraints objectConstraints = new GridBagConstraints();
        objectConstraints.fill = GridBagConstraints.NONE;
        objectConstraints.insets = new Insets(0, 0, 0, 15);
        ArrayList<JLabel> names = new ArrayList<JLabel>();
        for (final String state : stateObjects.keySet()) {
            ArrayList<StateObject> stateObjects = this.stateObjects.get(state);
            // One row per object, so the objects stack vertically with equal heights.
            JPanel objectsPanel = new JPanel(new GridLayout(stateObjects.size(), 1));
            String stateBorderPrefix = traceViewer
                    .getTranslation("pstate.object.state.border.title.prefix"); //$NON-NLS-1$
            // The border title is the translated prefix followed by the state name, drawn bold and
            // one point larger.
            TitledBorder border = new TitledBorder(stateBorderPrefix + state);
            border.setTitleFont(border.getTitleFont().deriveFont(Font.BOLD,
                    border.getTitleFont().getSize2D() + 1));
            objectsPanel.setBorder(border);
            for (final StateObject stateObject : stateObjects) {
                // Name, owner and details take one cell each; the delete button later uses
                // REMAINDER to end the row.
                objectConstraints.gridwidth = 1;
                JPanel objectPanel = new JPanel(new GridBagLayout());
                objectConstraints.weightx = 0.0;
                JLabel name = new JLabel(stateObject.name);
                objectPanel.add(name, objectConstraints);
                names.add(name);
                JLabel owner = new JLabel(stateObject.owner, SwingConstants.LEFT);
                owner.setBackground(Color.LIGHT_GRAY);
                owner.setOpaque(true);
                objectConstraints.fill = GridBagConstraints.HORIZONTAL;
                objectConstraints.weightx = 1.0;
                objectPanel.add(owner, objectConstraints);
                objectConstraints.weightx = 0.0;
                JButton details = ComponentFactory.createButton("pstate.object.details.button", //$NON-NLS-1$
                        traceViewer);
                // Each listener captures its own final stateObject from this iteration, so every
                // button acts on its own row.
                details.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        showDetails(stateObject);
                    }
                });
                objectPanel.add(details, objectConstraints);
                JButton delete = ComponentFactory.createButton("pstate.object.delete.button", //$NON-NLS-1$
                        traceViewer);
                delete.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        deleteStateObject(stateObject);
                    }
                });
                objectConstraints.gridwidth = GridBagConstraints.REMAINDER;
                objectPanel.add(delete, objectConstraints);
                objectsPanel.add(objectPanel, objectConstraints);
            }
            // Only the last group gets weighty 1 and absorbs the spare height, keeping the groups
            // at the top. With three states, i reaches 3 only on the last.
            stateConstraints.weighty = i == this.stateObjects.size() ? 1.0 : 0.0;
            center.add(objectsPanel, stateConstraints);
            i++;
        }
        // Give all name labels the width of the widest one so that the
        // columns line up.
        int width = 0;
        for (JLabel name : names) {
            width = Math.max(width, name.getPreferredSize().width);
        }
        for (JLabel name : names) {
            name.setPreferredSize(new Dimension(width, name.getPreferredSize().height));
        }
        // Re-applies the look and feel to the new children, then revalidates and repaints the
        // panel.
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Shows details information about the given state object.
     */
    private void showDetails(StateObject stateObject) {
        // The object is identified by its Id text; the response is handled by
        // GetObjectTransaction.
        GetObjectRequest request = new GetObjectRequest(testcase, stateObject.id);
        EventController.fire(new DoTransactionEvent(this, getObjectTransaction, request));
    }

    private void deleteStateObject(StateObject stateObject) {
        // When this transaction completes, DeleteObjectTransaction triggers a fresh listing with
        // errors reported.
        DeleteObjectRequest request = new DeleteObjectRequest(testcase, stateObject.id);
        EventController.fire(new DoTransactionEvent(this, deleteObjectTransaction, request));
    }

    /**
     * Creates the GUI of this component.
     * 
     */
    private void createGui() {
        setLayout(new BorderLayout());
        center = new JPanel();
        add(new JScrollPane(center), BorderLayout.CENTER);
        // A manual refresh lists with errors reported.
        JButton refresh = ComponentFactory.createButton("pstate.object.list.refresh.button", //$NON-NLS-1$
                traceViewer);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.setBorder(new EmptyBorder(3, 5, 3, 0));
        buttonPanel.add(refresh);
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listObjects(false);
            }
        });
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Retrieves a list of state objects associated to this testcase.
     * 
     */
    private void listObjects(boolean ignoreErrors) {
        ListObjectsRequest request = new ListObjectsRequest(testcase);
        // The flag must be set before firing, because the transaction is shared and would
        // otherwise keep the previous caller's setting.
        listObjectsTransaction.setIgnoreErrors(ignoreErrors);
        EventController.fire(new DoTransactionEvent(this, listObjectsTransaction, request));
    }

    private StateObjectDetailsDialog getDetailsDialog() {
        if (stateObjectDetails == null) {
            stateObjectDetails = new StateObjectDetailsDialog(traceViewer);
        }
        return stateObjectDetails;
    }

    /**
     * Representation of a state object.
     * 
     * 
     */
    private class StateObject {
        private String name;

        private String id;

        private String owner;

        private String state;

        /**
         * A missing child element yields "". The state is cut at the first "...", so
         * "Waiting...123" becomes "Waiting", and states that differ only after the dots share one
         * group.
         */
        private StateObject(Element objectElement) {
            name = DomUtilities.getTextValue(objectElement, "Name", ""); //$NON-NLS-1$ //$NON-NLS-2$
            id = DomUtilities.getTextValue(objectElement, "Id", ""); //$NON-NLS-1$ //$NON-NLS-2$
            owner = DomUtilities.getTextValue(objectElement, "Owner", ""); //$NON-NLS-1$ //$NON-NLS-2$
            state = DomUtilities.getTextValue(objectElement, "StateName", ""); //$NON-NLS-1$ //$NON-NLS-2$
            int index = state.indexOf("..."); //$NON-NLS-1$
            if (index != -1) {
                state = state.substring(0, index);
            }
        }
    }

    /**
     * Transaction updating the state object view.
     * 
     * 
     */
    public class ListObjectsTransaction extends AsynchronousTransaction {

        /**
         * Set by listObjects before each request.
         */
        private boolean ignoreErrors;

        public ListObjectsTransaction(E2EBuilderModule module) {
            super(module);
        }

        /**
         * A null response leaves the view unchanged. The map is cleared only after the XPath
         * evaluation succeeds, so a failed evaluation keeps the old content. The TreeMap orders
         * groups by state string, with "" first, and objects keep response order within a group.
         */
        public void setTransactionResult(Object result) {
            super.setTransactionResult(result);
            AsynchronousRequest request = (AsynchronousRequest) result;
            Document response = request.getResponse();
            if (response != null) {
                try {
                    NodeList objects = (NodeList) objectExpression.evaluate(response,
                            XPathConstants.NODESET);
                    stateObjects.clear();
                    for (int i = 0, len = objects.getLength(); i < len; i++) {
                        StateObject stateObject = new StateObject((Element) objects.item(i));
                        ArrayList<StateObject> states = stateObjects.get(stateObject.state);
                        if (states == null) {
                            states = new ArrayList<StateObject>();
                            stateObjects.put(stateObject.state, states);
                        }
                        states.add(stateObject);
                    }
                    setStateObjects();
                } catch (Exception e) {
                    // should not happen
                }
            }
        }

        /**
         * When ignoreErrors is true, this returns true without calling the superclass.
         */
        public boolean doErrorHandling(Throwable t) {
            return ignoreErrors || super.doErrorHandling(t);
        }

        /**
         * @param ignoreErrors
         *            the ignoreErrors to set
         */
        public void setIgnoreErrors(boolean ignoreErrors) {
            this.ignoreErrors = ignoreErrors;
        }
    }

    /**
     * Transaction updating the state object details.
     * 
     * 
     */
    public class GetObjectTransaction extends AsynchronousTransaction {

        public GetObjectTransaction(E2EBuilderModule module) {
            super(module);
        }

        public void setTransactionResult(Object result) {
            super.setTransactionResult(result);
            AsynchronousRequest request = (AsynchronousRequest) result;
            Document response = request.getResponse();
            // The details dialog is shown only when a response is present.
            if (response != null) {
                getDetailsDialog().showDetails(response);
            }
        }
    }

    /**
     * Transaction deleting a state object.
     * 
     * 
     */
    public class DeleteObjectTransaction extends AsynchronousTransaction {

        public DeleteObjectTransaction(E2EBuilderModule module) {
            super(module);
        }

        public void setTransactionResult(Object result) {
            super.setTransactionResult(result);
            // The listing is refreshed after the delete completes, whatever the result contains.
            listObjects(false);
        }
    }
}
