package ch.e2e.builder.traceviewer.importer;

import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.traceviewer.TraceViewer;

import java.awt.GridLayout;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the URL of a WSDL to be imported, the nesting level of its imports, an optional host to
 * replace the service's and whether to import testcases from a log afterwards.
 */
public class WSDLImportDialog extends JPanel {
    /** The module the WSDL is imported into. */
    private final E2EBuilderModule module;

    /** The WSDL's URL. */
    final JTextField url = new JTextField(40);

    /** The maximum nesting level of the WSDL's imports. */
    final JSpinner nestingLevel = new JSpinner(new SpinnerNumberModel(TraceViewer.MAX_NESTING_LEVEL_DEFAULT, 0, 99, 1));

    /** Whether the custom host replaces the service's host. */
    final JCheckBox useCustomHost;

    /** The custom host. */
    final JTextField customHost = new JTextField(20);

    /** Whether testcases are imported from a log after the WSDL. */
    final JCheckBox importTestcases;

    public WSDLImportDialog(E2EBuilderModule module) {
        super(new GridLayout(5, 2, 5, 5));
        this.module = module;
        useCustomHost = new JCheckBox(module.getTranslation("wsdl.import.dialog.custom.host"));
        importTestcases = new JCheckBox(module.getTranslation("wsdl.import.dialog.import.testcases"));
        add(new JLabel(module.getTranslation("wsdl.import.dialog.url")));
        add(url);
        add(new JLabel(module.getTranslation("wsdl.import.dialog.nesting.level")));
        add(nestingLevel);
        add(useCustomHost);
        add(customHost);
        add(importTestcases);
    }

    /**
     * Fills the fields from the project and shows the dialog.
     *
     * @return 1 if the user chose OK, otherwise 0.
     */
    public int showDialog() {
        url.setText(module.getProjectProperty(WSDLImporter.KEY_URL_IMPORT, ""));
        nestingLevel.setValue(module.getGenericProjectProperty(TraceViewer.KEY_MAX_NESTING_LEVEL,
                TraceViewer.MAX_NESTING_LEVEL_DEFAULT));
        return JOptionPane.showConfirmDialog(module.getMainWindow(), this, module.getTranslation("wsdl.import.dialog.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION ? 1 : 0;
    }

    public URL getUrl() throws MalformedURLException {
        return new URL(url.getText().trim());
    }

    public int getNestingLevel() {
        return (Integer) nestingLevel.getValue();
    }

    public boolean isUseCustomHost() {
        return useCustomHost.isSelected();
    }

    public String getCustomHost() {
        return customHost.getText().trim();
    }

    public boolean isImportTestcases() {
        return importTestcases.isSelected();
    }
}
