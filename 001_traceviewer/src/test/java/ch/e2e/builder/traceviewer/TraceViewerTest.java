/*
 * Checks the viewer that the fixture starts: both trees and the main window after opening, the
 * import menu without a project home, migration of the nesting level key, refresh and closing
 * writing the tree to disk, and message events. The tests share one static viewer and project
 * folder, so changes made by one test are seen by those that run after it, and the test that opens
 * a project without home reopens the fixture's folder before it ends.
 */
package ch.e2e.builder.traceviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.e2e.builder.base.project.E2EBuilderProject;
import ch.e2e.builder.base.project.ProjectPool;
import ch.e2e.builder.traceviewer.swing.MainPanel;
import ch.e2e.builder.traceviewer.swing.WSDLTreePanel;
import ch.e2e.builder.traceviewer.swing.tree.AsynchronousTreeView;
import ch.e2e.builder.traceviewer.swing.tree.SynchronousTreeView;
import ch.e2e.builder.traceviewer.swing.tree.TreeViewPane;
import ch.e2e.event.EventController;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The trace viewer started by the host on a project. */
public class TraceViewerTest extends TraceViewerFixture {
    /**
     * Bare key of the generic level; the module's key is this key prefixed with "tracer.", the
     * name the fixture gives ModuleInfo.
     */
    private static final String NESTING = TraceViewer.KEY_MAX_NESTING_LEVEL;

    @Test
    public void startShowsBothTreesOfTheOpenedProject() {
        TreeViewPane pane = (TreeViewPane) viewer.getOverviewWindow();
        SynchronousTreeView synchronous = (SynchronousTreeView) pane.getTopComponent();
        AsynchronousTreeView asynchronous = (AsynchronousTreeView) pane.getBottomComponent();
        assertEquals("Imported testcases", synchronous.getModel().getRoot().toString());
        assertEquals("Imported testcases", asynchronous.getModel().getRoot().toString());
        // The key sets mirror the fixture's folders: testcases/orders holds the two XML testcases
        // and traces/shop the two asynchronous folders.
        assertEquals("[createOrder, getOrder]", viewer.getSynchronousRoot().getChildren().get("orders").getChildren().keySet().toString());
        assertEquals("[checkout, payment]", viewer.getAsynchronousRoot().getChildren().get("shop").getChildren().keySet().toString());
        assertTrue(importMenu().isEnabled());

        // Selecting the WSDL folder is expected to put a WSDLTreePanel rooted at that folder first
        // in the main window.
        synchronous.getTree().setSelectionPath(new TreePath(viewer.getSynchronousRoot().getChildren().get("orders").getPath()));
        assertEquals(viewer.getSynchronousRoot().getChildren().get("orders"), ((WSDLTreePanel) ((MainPanel) viewer.getMainWindow()).getComponent(0)).getRoot());
    }

    @Test
    public void projectWithoutHomeDisablesImportAndMenuFollowsFocusedTree() throws IOException {
        // With a null home the import menu and its first entry must be disabled and the
        // synchronous tree empty.
        ProjectPool.getInstance().openProject(null);
        assertFalse(importMenu().isEnabled());
        assertFalse(importMenu().getItem(0).isEnabled());
        assertTrue(viewer.getSynchronousRoot().getChildren().isEmpty());

        TreeViewPane pane = (TreeViewPane) viewer.getOverviewWindow();
        Component tree = ((SynchronousTreeView) pane.getTopComponent()).getTree();
        // No window has real focus in a test, so focusGained is called on every listener by hand;
        // the first import entry must then be enabled again.
        for (FocusListener listener : tree.getFocusListeners()) {
            listener.focusGained(new FocusEvent(tree, FocusEvent.FOCUS_GAINED));
        }
        assertTrue(importMenu().getItem(0).isEnabled());
        ProjectPool.getInstance().openProject(home);
    }

    @Test
    public void moduleNestingLevelMigratesToGenericKey() throws Exception {
        // Worked cases: a module key of 12 is saved as the generic 12; a module key of 5 leaves no
        // generic key; with both keys at -1 the generic -1 stays.
        assertEquals("12", migrate("tracer." + NESTING + "=12\n"));
        assertNull(migrate("tracer." + NESTING + "=5\n"));
        assertEquals("-1", migrate(NESTING + "=-1\ntracer." + NESTING + "=-1\n"));
    }

    /** Opens the project with these properties; returns the saved generic level. */
    private static String migrate(String properties) throws Exception {
        // Files.write truncates, so each call replaces the whole properties file.
        write(E2EBuilderProject.PROPERTIES_FILE, properties);
        ProjectPool.getInstance().openProject(home);
        assertFalse(viewer.hasProjectProperty(NESTING));
        // A new project object on the same folder reads the file back, so the result shows what
        // opening saved.
        return new E2EBuilderProject(home).getProperties().getProperty(NESTING);
    }

    @Test
    public void refreshDeletesRemovedFoldersAndReportsWhatStays() throws Exception {
        write("testcases/gone/a.xml", "<a/>");
        File locked = write("testcases/locked/a.xml", "<a/>").getParentFile();
        // a name this JVM cannot spell: the file stays, and so does its folder
        new ProcessBuilder("sh", "-c", "touch \"$(printf '\\377')\"").directory(locked).start().waitFor();
        // The first refresh loads both new folders; once they are removed from the tree, the
        // second refresh is expected to delete their directories. The shell step needs sh and
        // printf.
        viewer.refresh();
        viewer.getSynchronousRoot().removeChild(viewer.getSynchronousRoot().getChildren().get("gone"));
        viewer.getSynchronousRoot().removeChild(viewer.getSynchronousRoot().getChildren().get("locked"));
        viewer.refresh();
        assertFalse(new File(home, "testcases/gone").exists());
        // locked still holds the file made through the shell, so its deletion fails and the
        // message view must name its path; messages() is the failure text, so a failing run shows
        // the whole view.
        assertTrue(messages(), messages().contains("Could not delete the directory " + locked.getPath()));
        assertTrue(viewer.getSynchronousRoot().exists("orders"));
    }

    @Test
    public void applicationClosingSavesSynchronousTestcases() {
        // Only the tree node is renamed; closing must write it, so the file is renamed on disk.
        viewer.getSynchronousRoot().getChildren().get("orders").getChildren().get("getOrder").setName("readOrder");
        viewer.applicationClosing();
        assertTrue(new File(home, "testcases/orders/readOrder.xml").isFile());
        assertFalse(new File(home, "testcases/orders/getOrder.xml").exists());
    }

    @Test
    public void messageEventsReachStatusLineAndMessageView() {
        EventController.fire(new ShowStatusEvent(this, "analysing"));
        EventController.fire(new ShowErrorEvent(this, "broken"));
        EventController.fire(new ShowInfoEvent(this, "done"));
        assertEquals("analysing", viewer.getStatusLine().getText());
        // The status text must not land between them: the error, prefixed with "Error: ", is
        // directly followed by the info, each ending in a newline.
        assertTrue(messages().contains("Error: broken\ndone\n"));
    }

    private static JMenu importMenu() {
        return viewer.getMenuBar().getMenu(0);
    }
}
