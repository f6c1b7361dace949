/*
 * Sends a change of the trace configuration of an asynchronous testcase folder. If the request has
 * no configuration, the user enters one in a dialog that starts from the folder's current
 * configuration. Cancelling leaves the configuration null, so nothing is sent. After the
 * transaction, the result is cast back to the request; if it holds a configuration, the folder
 * stores it and a refresh event is fired for that folder.
 */
package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.request.AbstractRequest;
import ch.e2e.builder.trace.testcase.TraceSettings;
import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;
import ch.e2e.builder.traceviewer.tree.menu.RefreshConfigurationEvent;
import ch.e2e.event.EventController;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;

/**
 * Capable of handling a user-triggered asynchronous testcase configuration
 * change request.
 */
public class SetConfigurationTransaction extends AsynchronousTransaction {
    /**
     * Constructs a new transaction object for an asynchronous testcase
     * configuration change request.
     *
     * @param module
     *            The asynchronous logging module to be used as context of the
     *            created transaction object.
     */
    public SetConfigurationTransaction(E2EBuilderModule module) {
        super(module);
    }

    /**
     * Asks the user for the configuration of a request that has none; a cancel sends nothing.
     */
    @Override
    protected Document performRequest(AbstractRequest request) throws Exception {
        SetConfigurationRequest setRequest = (SetConfigurationRequest) request;
        // Only requests built without a configuration open the dialog; the four-argument
        // constructor sets one up front.
        if (setRequest.getConfiguration() == null) {
            setRequest.setConfiguration(askConfiguration(setRequest.getSource()));
            // Returning before the super call keeps a request with no configuration from going
            // out, since the request's getParameters reads the configuration's fields.
            if (setRequest.getConfiguration() == null) {
                return null;
            }
        }
        return super.performRequest(request);
    }

    /**
     * The folder keeps the configuration that was sent.
     */
    @Override
    public void setTransactionResult(Object transactionResult) {
        super.setTransactionResult(transactionResult);
        SetConfigurationRequest request = (SetConfigurationRequest) transactionResult;
        // A cancelled request still has a null configuration, so the folder keeps its old one and
        // no refresh is fired.
        if (request.getConfiguration() != null) {
            request.getSource().setConfiguration(request.getConfiguration());
            EventController.fire(new RefreshConfigurationEvent(this, request.getSource()));
        }
    }

    /**
     * @return The configuration the user entered, or {@code null} if cancelled.
     */
    private AbstractAsyncTestcaseFolder.Configuration askConfiguration(AbstractAsyncTestcaseFolder testcaseFolder) {
        E2EBuilderModule module = getModule();
        // A folder with no configuration yet seeds the dialog with the empty configuration.
        AbstractAsyncTestcaseFolder.Configuration current = testcaseFolder.getConfiguration() == null
                ? AbstractAsyncTestcaseFolder.EMPTY_CONFIGURATION : testcaseFolder.getConfiguration();
        JComboBox<TraceSettings.TraceLevel> traceLevel = new JComboBox<TraceSettings.TraceLevel>(TraceSettings.TraceLevel.values());
        traceLevel.setSelectedItem(current.getTraceLevel());
        JTextField maxSize = new JTextField(String.valueOf(current.getMaxSize()), 8);
        // Inspection ids are shown comma-joined, so ids a and b appear as "a,b".
        JTextField activities = new JTextField(String.join(",", current.getInspectionIds()), 20);
        JPanel panel = new JPanel(new GridLayout(3, 2, 5, 5));
        panel.add(new JLabel(module.getTranslation("set.configuration.trace.level")));
        panel.add(traceLevel);
        panel.add(new JLabel(module.getTranslation("set.configuration.max.size")));
        panel.add(maxSize);
        panel.add(new JLabel(module.getTranslation("set.configuration.activities")));
        panel.add(activities);
        // Any answer but OK, including closing the dialog, counts as cancel.
        if (JOptionPane.showConfirmDialog(module.getMainWindow(), panel, module.getTranslation("set.configuration.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return null;
        }
        List<String> inspectionIds = new ArrayList<String>();
        // Entries are trimmed and blanks are dropped, so " a, ,b " gives the list a, b.
        for (String activity : activities.getText().split(",")) {
            if (!activity.trim().isEmpty()) {
                inspectionIds.add(activity.trim());
            }
        }
        // The max size is parsed after trimming; text that is not an integer throws
        // NumberFormatException out of performRequest.
        return new AbstractAsyncTestcaseFolder.Configuration((TraceSettings.TraceLevel) traceLevel.getSelectedItem(),
                Integer.parseInt(maxSize.getText().trim()), inspectionIds);
    }
}
