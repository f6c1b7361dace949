/*
 * Lets the user pick a readable log file and, once one is chosen, fires a DoTransactionEvent that
 * runs an ImportTestcasesTransaction with a Data bundle naming the file and the target container.
 * There are two entry points. execute handles an ImportTestcasesEvent whose tree path must end in
 * a TestcaseContainer. transactionFinished runs after a WSDL import to which this object was
 * attached, and takes its target from the WSDL import data given to the constructor. The chosen
 * file is stored as a project property, so the next file dialog starts from it.
 */
package ch.e2e.builder.traceviewer.importer;

import ch.e2e.builder.base.application.TransactionParticipant;
import ch.e2e.builder.base.application.abstracts.DoTransactionEvent;
import ch.e2e.builder.base.io.E2EFileFilter;
import ch.e2e.builder.base.io.FileService;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.importer.WSDLImport;
import ch.e2e.builder.trace.testcase.TestcaseContainer;
import ch.e2e.builder.traceviewer.execute.ImportTestcasesTransaction;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.event.EventExecutionVetoException;

import java.beans.PropertyVetoException;
import java.io.File;
import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * Controlls the process of importing all testcases of a folder.
 * 
 * 
 */
public class TestcasesImporter implements EventExecuter, TransactionParticipant {

    /**
     * Project property key that holds the last selected log file; selectLogFile reads it as the
     * dialog's starting location and writes it after each usable selection.
     */
    private static final String KEY_LOG_IMPORT = "log_import";

    /**
     * Null when built with the module-only constructor; transactionFinished reads the WSDL folder
     * and project name from it, so that path needs it set.
     */
    private final WSDLImport.Data data;

    private final E2EBuilderModule module;

    /**
     * Used for the tree-driven import, where the target container comes from the event's tree path
     * instead of from WSDL data.
     */
    public TestcasesImporter(E2EBuilderModule module) {
        this(module, null);
    }

    public TestcasesImporter(E2EBuilderModule module, WSDLImport.Data data) {
        this.module = module;
        this.data = data;
    }

    /**
     * The event must be an ImportTestcasesEvent; any other type fails the cast with a
     * ClassCastException.
     */
    public void execute(EventObject event) throws EventExecutionVetoException {
        importTestcases(((ImportTestcasesEvent) event).getPath());
    }

    public void transactionFinished() {
        // When a WSDL has been imported, also select the log file to import.
        File file = selectLogFile();
        if (file != null) {
            // The imported WSDL folder becomes the target container, and the WSDL project name is
            // carried along in the third Data field. If the user cancels the file dialog, nothing
            // is fired.
            EventController
                    .fire(new DoTransactionEvent(
                            this,
                            new ImportTestcasesTransaction(module),
                            new TestcasesImporter.Data(file, data.getWsdlFolder(),
                                    data.getProjectName())));
        }
    }

    public void transactionStarts() {
        // does not apply
    }

    public void transactionStarted() {
        // does not apply
    }

    public boolean isRemoveAfterAction() {
        return true;
    }

    private void importTestcases(TreePath path) {
        File file = selectLogFile();
        // The file dialog is shown before the container check, so the user is asked for a file
        // even when the selected node is not a TestcaseContainer; in that case nothing is fired.
        if (file != null && path.getLastPathComponent() instanceof TestcaseContainer) {
            EventController.fire(new DoTransactionEvent(this, new ImportTestcasesTransaction(
                    module), new Data(file, (TestcaseContainer) path.getLastPathComponent())));
        }
    }

    private File selectLogFile() {
        // The dialog starts at the remembered log file or, if none is stored, at the directory
        // given by the system property ch.e2e.builder.base.repository. Only directories and names
        // ending in the given extension are offered.
        File file = FileService.selectFile(
                module.getProjectProperty(
                        KEY_LOG_IMPORT,
                        new File(System
                                .getProperty("ch.e2e.builder.base.repository"))),
                new FileFilter[] {
                        new FileFilter("log",
                                module.getTranslation("log.importer.file.filter.description")) },
                module.getTranslation("log.importer.title"),
                module.getTranslation("log.importer.file.subtitle"),
                true);
        // An unreadable file is treated like a cancel, and the remembered location is updated only
        // for a usable file.
        if (file == null || !file.canRead()) {
            file = null;
        } else {
            try {
                module.setProjectProperty(KEY_LOG_IMPORT, file);
            } catch (PropertyVetoException e) {
                // This should never happen
            }
        }
        return file;
    }

    /**
     * Logs file filter.
     * 
     * 
     */
    protected static class FileFilter extends E2EFileFilter {
        private final String extension;

        private final String description;

        public FileFilter(String extension, String description) {
            this.extension = extension;
            this.description = description;
        }

        @Override
        public String getDefaultExtension() {
            return extension;
        }

        @Override
        public boolean accept(File f) {
            // Directories are accepted so the user can navigate. The check is a plain suffix test
            // with no dot, so "trace.log" matches, and so does "catalog".
            return f.isDirectory() || f.getName().endsWith(extension);
        }

        @Override
        public String getDescription() {
            return description;
        }
    }

    /**
     * Data model for testcases importer.
     * 
     */
    public static class Data {
        private final File logFile;

        private final TestcaseContainer testcaseContainer;

        private final String projectName;

        /**
         * projectName stays null when the two-argument constructor is used, as in the tree-driven
         * import.
         */
        public Data(File logFile, TestcaseContainer testcaseContainer, String projectName) {
            this.logFile = logFile;
            this.testcaseContainer = testcaseContainer;
            this.projectName = projectName;
        }

        public Data(File logFile, TestcaseContainer testcaseContainer) {
            this(logFile, testcaseContainer, null);
        }

        public File getLogFile() {
            return logFile;
        }

        public TestcaseContainer getTestcaseContainer() {
            return testcaseContainer;
        }

        public String getProjectName() {
            return projectName;
        }
    }
}
