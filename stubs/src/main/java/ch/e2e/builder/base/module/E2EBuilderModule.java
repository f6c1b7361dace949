/*
 * Stand-in for the desktop host's module base class. It keeps what the host shows for a module
 * (menus, a status line, a message view) as Swing components that the host launcher places, and
 * stores project properties in the open project, module keys under "<module name>.<key>".
 */
package ch.e2e.builder.base.module;

import ch.e2e.builder.base.project.E2EBuilderProject;
import ch.e2e.builder.base.project.ProjectPool;
import ch.e2e.builder.base.project.event.ProjectListener;
import ch.e2e.event.EventExecuter;
import ch.e2e.event.EventExecutionVetoException;
import ch.e2e.resource.Properties;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

/**
 * Base class of the modules the host loads.
 */
public abstract class E2EBuilderModule implements ProjectListener {
    /** Name of the system property with the host's repository folder, which modules start file dialogs in. */
    public static final String KEY_REPOSITORY = "ch.e2e.builder.base.repository";

    static {
        if (System.getProperty(KEY_REPOSITORY) == null) {
            System.setProperty(KEY_REPOSITORY, System.getProperty("user.home"));
        }
    }

    /** The module's description. */
    private final ModuleInfo moduleInfo;

    /** The module's translations. */
    private final Properties properties;

    /** The module's menus. */
    private final JMenuBar menuBar = new JMenuBar();

    /** The host's status line. */
    private final JLabel statusLine = new JLabel(" ");

    /** The module's message view. */
    private final JTextArea messageView = new JTextArea(5, 60);

    protected E2EBuilderModule(ModuleInfo moduleInfo, Properties properties, String modulePackagePrefix) {
        this.moduleInfo = moduleInfo;
        this.properties = properties;
        messageView.setEditable(false);
    }

    /**
     * Returns the translation of the key, or the key itself if there is none.
     */
    public String getTranslation(String key) {
        return getTranslation(key, key);
    }

    public String getTranslation(String key, String defaultValue) {
        return key == null ? defaultValue : properties.getProperty(key, defaultValue);
    }

    public abstract String getDefaultMessageViewTitle();

    public boolean prepare() {
        return true;
    }

    public JComponent getOverviewWindow() {
        return null;
    }

    public abstract JComponent getMainWindow();

    public abstract void refresh();

    public void applicationClosing() {
    }

    public JMenuBar getMenuBar() {
        return menuBar;
    }

    public JLabel getStatusLine() {
        return statusLine;
    }

    public JTextArea getMessageView() {
        return messageView;
    }

    /**
     * Clears the message view; the stand-in has one view per module, whatever its title.
     */
    public void clearMessageView(String title) {
        messageView.setText("");
    }

    public void showStatusMessage(String message) {
        statusLine.setText(message);
    }

    public void showError(String message) {
        messageView.append("Error: " + message + "\n");
    }

    public void showInfo(String message) {
        messageView.append(message + "\n");
    }

    /**
     * Adds an item under the menu named by the first key; choosing it hands the event to the executer.
     */
    public void addMenuItem(String[] path, Icon icon, final EventObject event, int index, final EventExecuter executer) {
        JMenu menu = findMenu(path[0]);
        if (menu == null) {
            menu = new JMenu(getTranslation(path[0]));
            menu.setName(path[0]);
            menuBar.add(menu);
        }
        JMenuItem item = new JMenuItem(getTranslation(path[1]), icon);
        item.setName(path[1]);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    executer.execute(event);
                } catch (EventExecutionVetoException veto) {
                    // the executer declined
                }
            }
        });
        menu.insert(item, index < 0 ? menu.getItemCount() : index);
    }

    public void setMenuEnabled(String name, boolean enabled) {
        JMenu menu = findMenu(name);
        if (menu != null) {
            menu.setEnabled(enabled);
        }
    }

    /**
     * Enables or disables an item; items of menus the stand-in does not have are ignored.
     */
    public void setMenuItemEnabled(String[] path, boolean enabled) {
        JMenu menu = findMenu(path[0]);
        if (menu != null) {
            for (Component item : menu.getMenuComponents()) {
                if (path[1].equals(item.getName())) {
                    item.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * The stand-in has no printing.
     */
    public void setPrintEnabled(boolean enabled) {
    }

    public ProjectPool getProjectPool() {
        return ProjectPool.getInstance();
    }

    public void addProjectListener(ProjectListener listener) {
        getProjectPool().addProjectListener(listener);
    }

    public boolean hasProjectProperty(String key) {
        return getProjectValue(moduleKey(key)) != null;
    }

    public int getProjectProperty(String key, int defaultValue) {
        return toInt(getProjectValue(moduleKey(key)), defaultValue);
    }

    public String getProjectProperty(String key, String defaultValue) {
        String value = getProjectValue(moduleKey(key));
        return value == null ? defaultValue : value;
    }

    public File getProjectProperty(String key, File defaultValue) {
        String value = getProjectValue(moduleKey(key));
        return value == null ? defaultValue : new File(value);
    }

    public void setProjectProperty(String key, Object value) throws PropertyVetoException {
        setProjectValue(moduleKey(key), value);
    }

    public void removeProjectProperty(String key) {
        E2EBuilderProject project = getProjectPool().getProject();
        if (project != null) {
            project.getProperties().remove(moduleKey(key));
        }
    }

    public int getGenericProjectProperty(String key, int defaultValue) {
        return toInt(getProjectValue(key), defaultValue);
    }

    public void setGenericProjectProperty(String key, Object value) throws PropertyVetoException {
        setProjectValue(key, value);
    }

    private String moduleKey(String key) {
        return moduleInfo.getName() + "." + key;
    }

    private String getProjectValue(String key) {
        E2EBuilderProject project = getProjectPool().getProject();
        return project == null ? null : project.getProperties().getProperty(key);
    }

    /**
     * Without an open project the change is vetoed.
     */
    private void setProjectValue(String key, Object value) throws PropertyVetoException {
        E2EBuilderProject project = getProjectPool().getProject();
        if (project == null) {
            throw new PropertyVetoException("No project is open", null);
        }
        project.getProperties().setProperty(key, value instanceof File ? ((File) value).getPath() : String.valueOf(value));
    }

    private static int toInt(String value, int defaultValue) {
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    private JMenu findMenu(String name) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            if (name.equals(menuBar.getMenu(i).getName())) {
                return menuBar.getMenu(i);
            }
        }
        return null;
    }
}
