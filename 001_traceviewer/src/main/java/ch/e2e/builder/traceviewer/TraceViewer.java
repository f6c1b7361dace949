package ch.e2e.builder.traceviewer;

import ch.e2e.builder.base.io.WrongIDFileVersionException;
import ch.e2e.builder.base.module.ModuleInfo;
import ch.e2e.builder.base.project.E2EBuilderProject;
import ch.e2e.builder.base.project.event.ProjectEvent;
import ch.e2e.builder.trace.E2ETraceModule;
import ch.e2e.builder.trace.importer.WSDLImportTarget;
import ch.e2e.builder.trace.tree.DeleteWsdlEvent;
import ch.e2e.builder.trace.tree.RenameWsdlEvent;
import ch.e2e.builder.traceviewer.importer.ImportWsdlEvent;
import ch.e2e.builder.traceviewer.importer.WSDLImporter;
import ch.e2e.builder.traceviewer.swing.MainPanel;
import ch.e2e.builder.traceviewer.swing.tree.AsynchronousTreeView;
import ch.e2e.builder.traceviewer.swing.tree.SynchronousTreeView;
import ch.e2e.builder.traceviewer.swing.tree.TreeView;
import ch.e2e.builder.traceviewer.swing.tree.TreeViewPane;
import ch.e2e.builder.traceviewer.testcase.AsynchronousTestcaseRoot;
import ch.e2e.builder.traceviewer.testcase.SynchronousTestcaseRoot;
import ch.e2e.builder.traceviewer.tree.menu.DeleteAsynchronousFolderEvent;
import ch.e2e.builder.traceviewer.tree.menu.DeleteAsynchronousFolderExecuter;
import ch.e2e.builder.traceviewer.tree.menu.DeleteWsdlExecuter;
import ch.e2e.builder.traceviewer.tree.menu.RenameWsdlExecuter;
import ch.e2e.builder.traceviewer.xsltinterface.XSLTOutput;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.io.FilesNotDeletedException;
import ch.e2e.resource.Properties;
import ch.e2e.util.StringTools;

import java.beans.PropertyVetoException;
import java.io.File;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * Implementation of the {@code ComponentTester's} trace viewer.<p>
 * 
 * This module integrates functionality to execute test cases in a server,
 * storing the result in the project's trace folder.  Test cases can also be
 * imported from other server installations given their service definition
 * (WSDL) URL.<br>
 * Previously executed test cases can be inspected locally without requiring a
 * server.
 */
public class TraceViewer extends E2ETraceModule implements WSDLImportTarget, Logging {
    /** Title of the module's message box. */
    public static String TITLE_MESSAGES;

    /** Internal name of the module. */
    public static final String MODULE_NAME = "tracer";

    /** Default maximum nesting level for WSDL imports. */
    public static final int MAX_NESTING_LEVEL_DEFAULT = 8;

    /**
     * Name of the maximum WSDL nesting level project property.
     */
    public static final String KEY_MAX_NESTING_LEVEL = "wsdl.import.max.nesting.level";

    /** Name of the import menu in the menu manager's panel. */
    private static final String MENU_IMPORT_MENU = MODULE_NAME + ".menu.import";

    /** Name of the import WSDL menu entry in the menu manager's panel. */
    private static final String MENU_IMPORT_WSDL = MENU_IMPORT_MENU + ".wsdl";

    /** The currently opened ComponentTester project. */
    private E2EBuilderProject project = null;

    /** The GUI tree view. */
    private TreeViewPane tree = null;

    /** The GUI main panel. */
    private MainPanel main = null;

    /** Root of the imported test cases. */
    private SynchronousTestcaseRoot synchronousRoot;

    /** Root of the imported trace objects. */
    private AsynchronousTestcaseRoot asynchronousRoot;

    /** Storage of menu entries in the menu manager panel. */
    private static final HashMap<Class<? extends TreeView>, String[][]> enabledMenuEntriesMap =
            new HashMap<Class<? extends TreeView>, String[][]>();

    /** Storage of menu entries in the menu manager panel. */
    private static final HashMap<Class<? extends TreeView>, String[][]> disabledMenuEntriesMap =
            new HashMap<Class<? extends TreeView>, String[][]>();
    static {
        // Both tree view classes map to the same import menu path. enableMenuEntries looks up the
        // view's class here, so a view class with no entry enables nothing.
        enabledMenuEntriesMap.put(SynchronousTreeView.class, new String[][] {
                {MENU_IMPORT_MENU, MENU_IMPORT_WSDL}
        });
        enabledMenuEntriesMap.put(AsynchronousTreeView.class, new String[][] {
                {MENU_IMPORT_MENU, MENU_IMPORT_WSDL}
        });
    }

    /**
     * Constructs a new ComponentTester's trace viewer fragment.
     * 
     * @param moduleInfo
     *            The information about the module.
     * @param properties
     *            The resource bundle containing the module's properties.
     * @param modulePackagePrefix
     *            The package prefix of the root node to be added.
     */
    public TraceViewer(ModuleInfo moduleInfo, Properties properties, String modulePackagePrefix) {
        super(moduleInfo, properties, modulePackagePrefix);

        // Select the XML code editor used for trace documents
        System.setProperty("ch.e2e.builder.trace.xml.editor", "ch.e2e.builder.traceviewer.swing.testcase.XmlCodeEditor");

        // TITLE_MESSAGES is static and is reassigned each time a TraceViewer is built. It must be
        // set before XSLTOutput.setModule receives it, and before transactions clear the message
        // view by this title.
        TITLE_MESSAGES = getTranslation("tracer.message.view");
        XSLTOutput.setModule(MODULE_NAME, TITLE_MESSAGES);

        // Both roots get the same translated folder label; only their node types differ.
        String importedTestcases = getTranslation("tree.imported.testcases.folder");
        synchronousRoot = new SynchronousTestcaseRoot(importedTestcases);
        asynchronousRoot = new AsynchronousTestcaseRoot(importedTestcases);

        // The import menu item must exist before projectOpened toggles it. The event handlers are
        // registered once per constructed module.
        createMenuEntries();
        addEventHandler();
    }

    /**
     * Returns the default title for the message view windows as specified in
     * the module's properties.<br>
     * Shall provide the same value as the module's development time constant.
     * 
     * @return The default title for the message view windows.
     */
    @Override
    public String getDefaultMessageViewTitle() {
        return TITLE_MESSAGES;
    }

    /**
     * Returns the root tree node of the synchronous test cases in the tree view.
     * 
     * @return The synchronous root node.
     */
    @Override
    public SynchronousTestcaseRoot getSynchronousRoot() {
        return synchronousRoot;
    }

    /**
     * Returns the root tree node of the asynchronous traces in the tree view.
     * 
     * @return The asynchronous root node.
     */
    @Override
    public AsynchronousTestcaseRoot getAsynchronousRoot() {
        return asynchronousRoot;
    }

    /**
     * Creates the menu entry in the host module's menu manager panel.
     */
    private void createMenuEntries() {
        // This path is the same pair stored in enabledMenuEntriesMap, so the enable and disable
        // calls address this same item.
        this.addMenuItem(new String[] { MENU_IMPORT_MENU, MENU_IMPORT_WSDL }, null,
                new ImportWsdlEvent(), -1, WSDLImporter.newInstance(this));
    }

    /**
     * {@inheritDoc}
     */
    public boolean prepare() {
        // Printing starts disabled for this module.
        setPrintEnabled(false);
        return true;
    }

    /**
     * Returns the component containing the module's tree view panel.
     * 
     * @return The tree view component.
     */
    public synchronized JComponent getOverviewWindow() {
        // Both window getters are synchronized and go through initialize. The main panel and tree
        // pane are therefore built once, on whichever window is requested first.
        initialize();
        return tree;
    }

    /**
     * Returns the component containing the module's main panel.
     * 
     * @return The main panel component.
     */
    @Override
    public synchronized JComponent getMainWindow() {
        initialize();
        return main;
    }

    /**
     * {@inheritDoc}
     */
    public Object getPrintableObject() {
        return main.getPrintableObject();
    }

    /**
     * Initializes the object's swing elements.
     */
    private void initialize() {
        // The main panel must exist before the tree pane, which is constructed with it.
        if (main == null) {
            main = new MainPanel(this);
        }

        if (tree == null) {
            tree = new TreeViewPane(main, synchronousRoot, asynchronousRoot, this);
        }
    }

    /**
     * Notifies the module that the active project was changed to the one given
     * in the {@link ProjectEvent}.
     * <p>
     * Updates the trace viewer's menu entries accordingly.
     * 
     * @param e
     *            The event containing information about the new project.
     */
    public void projectOpened(ProjectEvent e) {
        // A project without a home directory disables the import menu, its entries and the project
        // preferences item; with a home directory they are all enabled.
        project = e.getProject();
        boolean enabled = project.getProjectHome() != null;
        setMenuEnabled(MENU_IMPORT_MENU, enabled);
        // Both map values hold the same menu path, so that item is set twice with the same value.
        for (String[][] entries : enabledMenuEntriesMap.values()) {
            for (String[] entry : entries) {
                setMenuItemEnabled(entry, enabled);
            }
        }
        setMenuItemEnabled(new String[] { "menu.project", "menu.project.preferences" }, enabled);
        // The nesting level property is migrated before the tree refresh, and the project may be
        // saved during that migration.
        clearMessageView(TITLE_MESSAGES);
        checkNestingLevelEntry();
        refresh();
    }

    /**
     * Refreshes the module's tree view.
     */
    @Override
    public void refresh() {
        // Before either window has been requested the tree does not exist, and refreshing does
        // nothing.
        if (tree != null) {
            try {
                tree.refresh(true);
            } catch (FilesNotDeletedException e) {
                // One error is shown per file that could not be deleted. The key suffix follows
                // the file type, e.g. "could.not.delete.directory", and the file property in the
                // text is replaced with the path.
                for (File file : e.getFiles()) {
                    String msg = getTranslation("could.not.delete." + (file.isDirectory() ? "directory" : "file"));
                    showError(StringTools.replaceProperty(msg, "file", file.getPath()));
                }
            } catch (WrongIDFileVersionException e) {
                e.printStackTrace();
                showError(e.toString());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void enableMenuEntries(Class<? extends TreeView> clazz) {
        // A view class with no entry in the map leaves every menu item unchanged.
        String[][] namesArray = enabledMenuEntriesMap.get(clazz);
        if (namesArray != null) {
            for (String[] names : namesArray) {
                setMenuItemEnabled(names, true);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void disableMenuEntries(Class<? extends TreeView> clazz) {
        // This reads the disabled-entries map, so a class without an entry there leaves every menu
        // item as it is.
        String[][] namesArray = disabledMenuEntriesMap.get(clazz);
        if (namesArray != null) {
            for (String[] names : namesArray) {
                setMenuItemEnabled(names, false);
            }
        }
    }

    /**
     * Notifies the module that the application is going to exit.
     * <P>
     * The synchronous test cases are saved.
     * 
     * @see SynchronousTestcaseRoot
     */
    public void applicationClosing() {
        // Only the synchronous test cases are saved on exit.
        synchronousRoot.saveTestcases();
    }

    /**
     * Registers an event handler capable of showing any {@link ShowStatusEvent}
     * fired through the {@link EventController}'s interface in the status-line,
     * as well as {@link ShowErrorEvent} and {@link ShowInfoEvent} showing error
     * and information messages, respectively.<p>
     * This serves as a basic facility to allow programmatic feedback to the
     * user on certain actions.
     *
     * @see EventExecuter
     * @see EventController
     * @see ShowStatusEvent
     */
    private void addEventHandler() {
        // Each executer casts the event to exactly the class it is registered for, so a handler
        // only receives events of that class.
        EventController.register(new EventExecuter() {
            public void execute(EventObject event) {
                ShowStatusEvent e = (ShowStatusEvent) event;
                showStatusMessage(e.getMessage());
            }
        }, ShowStatusEvent.class);

        EventController.register(new EventExecuter() {
            public void execute(EventObject event) {
                ShowErrorEvent e = (ShowErrorEvent) event;
                showError(e.getMessage());
            }
        }, ShowErrorEvent.class);

        EventController.register(new EventExecuter() {
            public void execute(EventObject event) {
                ShowInfoEvent e = (ShowInfoEvent) event;
                showInfo(e.getMessage());
            }
        }, ShowInfoEvent.class);

        // Register event handlers for the tree's context menu
        EventController.register(new RenameWsdlExecuter(this), RenameWsdlEvent.class);
        // The context menu executers act on this module, e.g. on its roots and its message view.
        EventController.register(new DeleteWsdlExecuter(this), DeleteWsdlEvent.class);
        EventController.register(new DeleteAsynchronousFolderExecuter(this), DeleteAsynchronousFolderEvent.class);
    }

    /**
     * Detects whether the module-dependent maximum nesting level parameter
     * exists, converts it to a generic entry and remove the module-dependent
     * one.<br>
     * The generic entry is set to the larger of both values unless that equals
     * the default.
     */
    private void checkNestingLevelEntry() {
        // Migration only runs when the module-specific key is present. The generic value falls
        // back to 8 and the module value to -1. Example: generic absent, module 12 gives max(8,
        // 12) = 12, which is written and saved. Module 5 gives 8, which equals the default, so
        // nothing is written.
        if (hasProjectProperty(KEY_MAX_NESTING_LEVEL)) {
            int genericNestingLevel = getGenericProjectProperty(KEY_MAX_NESTING_LEVEL, MAX_NESTING_LEVEL_DEFAULT);
            int moduleNestingLevel = getProjectProperty(KEY_MAX_NESTING_LEVEL, -1);
            // Check and remove the module dependent maximum nesting level entry
            removeProjectProperty(KEY_MAX_NESTING_LEVEL);
            int nestingLevel = Math.max(genericNestingLevel, moduleNestingLevel);
            // -1 can only result when both stored values are -1.
            if ((nestingLevel != -1) && (nestingLevel != MAX_NESTING_LEVEL_DEFAULT)) {
                try {
                    setGenericProjectProperty(KEY_MAX_NESTING_LEVEL, nestingLevel);
                } catch (PropertyVetoException e) {}
                // The project is saved only when a generic value has been written.
                getProjectPool().saveProject();
            }
        }
    }
}
