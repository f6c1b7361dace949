/*
 * Drives a WSDL import. It shows a lazily created, reused WSDLImportDialog and remembers the
 * entered URL as a project property. It then derives a project name from the URL, lets the user
 * confirm or change it through ImportWsdlNameSelection, and asks whether to merge when that name
 * already exists. The resulting WSDLImport.Data is fired in a DoTransactionEvent running
 * ImportWSDLTransaction. If the dialog requests testcase import, a TestcasesImporter goes along
 * with the event. Any exception thrown in this flow is sent as a SendErrorEvent and shown in an
 * error dialog.
 */
package ch.e2e.builder.traceviewer.importer;

import ch.e2e.builder.base.application.abstracts.DoTransactionEvent;
import ch.e2e.builder.base.gui.E2EBuilderInfoDialog;
import ch.e2e.builder.base.gui.E2EBuilderQuestionDialog;
import ch.e2e.builder.base.message.SendErrorEvent;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.gui.ImportWsdlNameSelection;
import ch.e2e.builder.trace.importer.WSDLImport;
import ch.e2e.builder.trace.importer.WSDLImportTarget;
import ch.e2e.builder.traceviewer.execute.ImportWSDLTransaction;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.event.EventExecutionVetoException;
import ch.e2e.util.StringTools;

import java.beans.PropertyVetoException;
import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.EventObject;

/**
 * Controls the process of importing a WSDL to the TraceViewer.
 * 
 * 
 */
public class WSDLImporter<T extends E2EBuilderModule & WSDLImportTarget> implements EventExecuter {

    /**
     * The separator is quoted literally so that a Windows backslash is not read as a regex escape;
     * the pattern then matches exactly one separator character.
     */
    private static final String FILE_SEPARATOR_REGEX = "\\Q" + File.separator + "\\E";

    private static final String FILE_SEPARATOR_REPLACEMENT = ".";

    /**
     * Created on the first execute and reused on every later one.
     */
    private WSDLImportDialog importDialog;

    private final T importTarget;

    /**
     * The constructor is private, so this factory is the only way to create an instance.
     */
    public static <T extends E2EBuilderModule & WSDLImportTarget> WSDLImporter newInstance(
        T importTarget) {
        return new WSDLImporter<>(importTarget);
    }

    private WSDLImporter(T importTarget) {
        this.importTarget = importTarget;
    }

    /**
     * Project property key under which the last entered URL is saved as a string.
     */
    public static final String KEY_URL_IMPORT = "url_import";

    public void execute(EventObject event) throws EventExecutionVetoException {
        // Only a dialog result of 1 continues; any other result ends without action.
        if (showImportDialog() == 1) {
            URL url;
            try {
                url = importDialog.getUrl();
                try {
                    // The URL is saved before it is validated, so even a URL that is rejected
                    // below is remembered.
                    importTarget.setProjectProperty(KEY_URL_IMPORT, url.toString());
                } catch (PropertyVetoException e1) {
                    // This should never happen
                }
                if (url.getFile().length() == 0) {
                    E2EBuilderInfoDialog
                            .error(
                                    getInternalTitle("wsdl.import.from.url.error.url.not.valid.internaltitle"),
                                    getSubtitle("wsdl.import.from.url.error.url.not.valid.subtitle"),
                                    importTarget
                                            .getTranslation("wsdl.import.from.url.error.url.not.valid.message"));
                } else {
                    String projectName = createProjectName(getProjectName(url));
                    // A null name, from an unsupported protocol or from the user cancelling name
                    // selection, ends the flow silently.
                    if (projectName != null) {
                        WSDLImport.Data data = null;
                        // For an existing project, data is built with the flag true only if the
                        // user agrees to merge; otherwise data stays null and nothing is fired. A
                        // custom host is passed only when the dialog's custom-host option is on.
                        if (importTarget.getSynchronousRoot().exists(projectName)) {
                            if (mergeTestcases(projectName)) {
                                data = new WSDLImport.Data(
                                        importTarget,
                                        projectName,
                                        url,
                                        true,
                                        importDialog.getNestingLevel(),
                                        importDialog.isUseCustomHost() ? importDialog
                                                .getCustomHost() : null);
                            }
                        } else {
                            data = new WSDLImport.Data(
                                    importTarget,
                                    projectName,
                                    url,
                                    false,
                                    importDialog.getNestingLevel(),
                                    importDialog.isUseCustomHost() ? importDialog.getCustomHost()
                                            : null);
                        }
                        if (data != null) {
                            // The TestcasesImporter is handed to the event as a transaction
                            // participant, so its transactionFinished can ask for a log file after
                            // the WSDL import.
                            TestcasesImporter testcasesImporter = (importDialog.isImportTestcases() ? new TestcasesImporter(
                                    importTarget,
                                    data)
                                    : null);
                            EventController.fire(new DoTransactionEvent(this,
                                    new ImportWSDLTransaction(importTarget), data,
                                    testcasesImporter));

                        }
                    }
                }
            } catch (Exception e) {
                // Report the error message and show it to the user.
                EventController.fire(new SendErrorEvent(this, e.getMessage()));
                // Reached for any exception in the flow above, including a URISyntaxException from
                // getProjectName; null keys select the generic error texts.
                E2EBuilderInfoDialog.error(getInternalTitle(null), getSubtitle(null),
                        e.getMessage());
            }
        }
    }

    /**
     * Example: the http path "services/orders/Order.wsdl" becomes "services.orders.Order.wsdl",
     * because separators turn into dots and the http branch keeps the extension.
     * ImportWsdlNameSelection may return a different name or null, given the existing WSDL
     * folders. The chosen name is normalized the same way again.
     */
    protected String createProjectName(String projectName) {
        String ret = null;
        if (projectName != null) {
            // replace the filesystem separator with the java package separator
            // (.)
            projectName = new File(projectName).getPath().replaceAll(FILE_SEPARATOR_REGEX,
                    FILE_SEPARATOR_REPLACEMENT);

            ret = ImportWsdlNameSelection.getNewName(projectName, importTarget
                    .getSynchronousRoot().getAllExistingWsdlFolder(), importTarget);
            if (ret != null) {
                // replace the separators the chosen name may contain
                ret = new File(ret).getPath().replaceAll(FILE_SEPARATOR_REGEX,
                        FILE_SEPARATOR_REPLACEMENT);
            }
        }
        return ret;
    }

    /**
     * The "project" placeholder is replaced in the message, title and subtitle; the result is true
     * when the user answers yes.
     */
    protected boolean mergeTestcases(String projectName) {
        String message = importTarget.getTranslation("wsdl.import.merge.question.message");
        message = StringTools.replaceProperty(message, "project", projectName);
        String title = importTarget.getTranslation("wsdl.import.merge.question.title");
        title = StringTools.replaceProperty(title, "project", projectName);
        String questionSubtitle = importTarget.getTranslation("wsdl.import.merge.question.subtitle");
        questionSubtitle = StringTools.replaceProperty(questionSubtitle, "project", projectName);
        return E2EBuilderQuestionDialog.doYesNoQuestion(title, questionSubtitle, message);
    }

    /**
     * Any protocol starting with "http" uses the URL path without its leading slash. "file" URLs
     * use the file name without its last extension, so "file:/tmp/Order.wsdl" gives "Order". Other
     * protocols give null, and toURI may throw URISyntaxException.
     */
    private static String getProjectName(URL url) throws URISyntaxException {
        String projectName = null;
        if (url.getProtocol().startsWith("http")) {
            projectName = url.getPath();
            // trim leading slash
            if (projectName.startsWith("/")) {
                projectName = projectName.substring(1);
            }
        } else if ("file".equals(url.getProtocol())) {
            projectName = new File(url.toURI()).getName();
            int index = projectName.lastIndexOf(".");
            projectName = index < 0 ? projectName : projectName.substring(0, index);
        }
        return projectName;
    }

    private int showImportDialog() {
        if (importDialog == null) {
            importDialog = new WSDLImportDialog(importTarget);
        }
        return importDialog.showDialog();
    }

    /**
     * Subclasses can overwrite to provide a different key.
     */
    protected String getInternalTitle(String key) {
        // The key is looked up with the generic error title as the fallback.
        return importTarget.getTranslation(key, importTarget
                .getTranslation("wsdl.import.error.internaltitle"));
    }

    /**
     * Subclasses can overwrite to provide a different key.
     */
    protected String getSubtitle(String key) {
        // The key is looked up with the generic error subtitle as the fallback.
        return importTarget.getTranslation(key, importTarget
                .getTranslation("wsdl.import.error.subtitle"));
    }
}
