/*
 * Stand-in for the desktop host: loads one module the way the host does and shows it in a frame.
 * Usage: HostLauncher <module class> [<project folder>]; the module's public static MODULE_NAME names it.
 */
package ch.e2e.builder.base;

import ch.e2e.builder.base.message.SendErrorEvent;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.base.module.ModuleInfo;
import ch.e2e.builder.base.project.ProjectPool;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.resource.Properties;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.EventObject;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Shows a module's overview and main window with its menus, a status line and a message view.
 */
public final class HostLauncher {
    private HostLauncher() {
    }

    public static void main(final String[] args) throws Exception {
        Class<?> moduleClass = Class.forName(args[0]);
        final E2EBuilderModule module = (E2EBuilderModule) moduleClass
                .getConstructor(ModuleInfo.class, Properties.class, String.class)
                .newInstance(new ModuleInfo((String) moduleClass.getField("MODULE_NAME").get(null)), Properties.load(moduleClass),
                        moduleClass.getPackage().getName());
        EventController.register(new EventExecuter() {
            public void execute(EventObject event) {
                module.showError(((SendErrorEvent) event).getMessage());
            }
        }, SendErrorEvent.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                show(module);
            }
        });
        ProjectPool.getInstance().addProjectListener(module);
        if (args.length > 1) {
            final File projectHome = new File(args[1]);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        ProjectPool.getInstance().openProject(projectHome);
                    } catch (Exception e) {
                        module.showError(e.toString());
                    }
                }
            });
        }
    }

    private static void show(final E2EBuilderModule module) {
        module.prepare();
        final JFrame frame = new JFrame(module.getDefaultMessageViewTitle());
        frame.setJMenuBar(module.getMenuBar());
        JSplitPane windows = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, module.getOverviewWindow(), module.getMainWindow());
        windows.setDividerLocation(300);
        JPanel south = new JPanel(new BorderLayout());
        south.add(new JScrollPane(module.getMessageView()), BorderLayout.CENTER);
        south.add(module.getStatusLine(), BorderLayout.SOUTH);
        JSplitPane frameContent = new JSplitPane(JSplitPane.VERTICAL_SPLIT, windows, south);
        frameContent.setResizeWeight(1.0);
        frameContent.setDividerLocation(540);
        frame.add(frameContent, BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                module.applicationClosing();
                ProjectPool.getInstance().saveProject();
            }

            @Override
            public void windowClosed(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setSize(1000, 700);
        frame.setVisible(true);
    }
}
