/*
 * Tests the asynchronous tree against a trace server started on seeded files: configurations and
 * identifiers fetched through the folder popup menu, the states view of persistent objects, a
 * server that cannot be reached, and the Base64 encoder dialog. JUnit runs the fixture's
 * @BeforeClass first, so the viewer and project exist when the seed folder is made and the server
 * URL set. Only checkout is seeded; payment has no data on the server.
 */
package ch.e2e.builder.traceviewer.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.e2e.builder.base.application.abstracts.DoTransactionEvent;
import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.testcase.TraceSettings;
import ch.e2e.builder.traceviewer.TraceViewerFixture;
import ch.e2e.builder.traceviewer.execute.AsynchronousClient;
import ch.e2e.builder.traceviewer.execute.SetConfigurationRequest;
import ch.e2e.builder.traceviewer.execute.SetConfigurationTransaction;
import ch.e2e.builder.traceviewer.swing.tree.AsynchronousTestcaseFolderPopupMenu;
import ch.e2e.builder.traceviewer.swing.tree.AsynchronousTreeView;
import ch.e2e.builder.traceviewer.swing.tree.TreeViewPane;
import ch.e2e.builder.traceviewer.testcase.PersistentStateTestcaseFolder;
import ch.e2e.builder.traceviewer.tree.menu.DeleteAsynchronousFolderEvent;
import ch.e2e.event.EventController;
import ch.e2e.stubs.trace.TraceServer;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The asynchronous tree and the persistent states against the trace server stand-in. */
public class AsynchronousTreeTest extends TraceViewerFixture {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File seed = temp.newFolder("seed");
        // Level Moderate, size 10, activities login and pay, printed later as checkout [Moderate,
        // 10, [login, pay]].
        write(seed, "checkout/configuration.xml", "<Configuration><TraceLevel>Moderate</TraceLevel><MaxSize>10</MaxSize>"
                + "<InspectionList><Activity>login</Activity><Activity>pay</Activity></InspectionList></Configuration>");
        write(seed, "checkout/identifiers.txt", "id-1\nid-2\n");
        write(seed, "checkout/objects/1.xml", object("1", "cart", "Open"));
        // The states view test expects this state, which starts with Open, in the same State: Open
        // group as the first object.
        write(seed, "checkout/objects/2.xml", object("2", "order", "Open...pending"));
        write(seed, "checkout/objects/3.xml", object("3", "invoice", "Closed"));
        server = TraceServer.start(0, seed);
        // The server gets port 0 and its actual port is read back from its address for the URL set
        // under AsynchronousClient's key.
        System.setProperty(AsynchronousClient.KEY_SERVER_URL, "http://localhost:" + server.getAddress().getPort() + "/trace/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static String object(String id, String name, String state) {
        return "<Object><Id>" + id + "</Id><Name>" + name + "</Name><Owner>anna</Owner><StateName>" + state + "</StateName></Object>";
    }

    /**
     * Writes under any given folder: the seed here, the project home in the identifiers test.
     */
    private static void write(File seed, String path, String content) throws Exception {
        File file = new File(seed, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }

    private static PersistentStateTestcaseFolder folder(String name) {
        return (PersistentStateTestcaseFolder) viewer.getAsynchronousRoot().getChildren().get("shop").getChildren().get(name);
    }

    /** Chooses the popup menu's entry for the folder. */
    private static void choose(String entry, PersistentStateTestcaseFolder folder) {
        // A new popup per call, pointed at the folder; the entry is found by component name and
        // clicked with a press time of 0.
        AsynchronousTestcaseFolderPopupMenu popup = new AsynchronousTestcaseFolderPopupMenu(viewer);
        popup.setPath(new TreePath(folder.getPath()));
        ((AbstractButton) find(popup, "tree.async.testcase.folder.popup.menu." + entry).get(0)).doClick(0);
    }

    @Test
    public void popupGetsSetsAndDeletesConfiguration() {
        choose("get.configuration", folder("checkout"));
        choose("get.configuration", folder("payment"));
        assertEquals("checkout [Moderate, 10, [login, pay]]", folder("checkout").toString());
        // payment has no seed, so its configuration is level None, size -1 and no activities.
        assertEquals("payment [None, -1, []]", folder("payment").toString());

        EventController.fire(new DoTransactionEvent(this, new SetConfigurationTransaction(viewer),
                new SetConfigurationRequest(folder("payment"), TraceSettings.TraceLevel.Moderate, 5, Arrays.asList("ship"))));
        assertEquals("payment [Moderate, 5, [ship]]", folder("payment").toString());
        // With the local copy cleared, fetching again must give back what the server stored.
        folder("payment").setConfiguration(null);
        choose("get.configuration", folder("payment"));
        assertEquals("payment [Moderate, 5, [ship]]", folder("payment").toString());

        // After the delete entry, fetching gives the empty configuration of an unseeded folder.
        choose("delete.configuration", folder("payment"));
        choose("get.configuration", folder("payment"));
        assertEquals("payment [None, -1, []]", folder("payment").toString());
    }

    @Test
    public void identifiersAreListedClearedAndDeleted() throws Exception {
        // Creates traces/old/checkout so the refresh adds an asynchronous folder old, deleted at
        // the end.
        write(home, "traces/old/checkout/trace.log", "");
        viewer.refresh();
        // The identifiers come from the seeded identifiers.txt, one per line; checkout must then
        // also be the root shown in the main window.
        choose("get.identifiers", folder("checkout"));
        assertEquals("[id-1, id-2]", folder("checkout").getChildren().keySet().toString());
        assertEquals(folder("checkout"), ((WSDLTreePanel) ((MainPanel) viewer.getMainWindow()).getComponent(0)).getRoot());

        JTree tree = ((AsynchronousTreeView) ((TreeViewPane) viewer.getOverviewWindow()).getBottomComponent()).getTree();
        pressDelete(tree, folder("checkout").getChildren().get("id-1"));
        assertEquals("[id-2]", folder("checkout").getChildren().keySet().toString());
        // Delete on the folder itself clears its identifiers, so a later fetch returns none.
        pressDelete(tree, folder("checkout"));
        choose("get.identifiers", folder("checkout"));
        assertTrue(folder("checkout").getChildren().isEmpty());

        // what Delete fires on an asynchronous folder; selecting one opens a view that needs a screen
        EventController.fire(new DeleteAsynchronousFolderEvent(this, new TreePath(viewer.getAsynchronousRoot().getChildren().get("old").getPath())));
        assertFalse(viewer.getAsynchronousRoot().exists("old"));
        assertFalse(new File(home, "traces/old").exists());
    }

    @Test
    public void statesViewListsShowsAndDeletesObjects() throws Exception {
        StatesView view = new StatesView(folder("checkout"), viewer);
        // Three objects form two groups, Closed first: the details button at index 1 belongs to
        // cart under Open, index 0 to invoice under Closed.
        assertEquals("[State: Closed, State: Open]", borderTitles(view).toString());
        assertEquals(3, find(view, "pstate.object.details.button").size());

        ((AbstractButton) find(view, "pstate.object.details.button").get(1)).doClick(0);
        // The details dialog sits in a private field; its first component must be a scroll pane
        // around a text area with the object's XML.
        Field detailsField = StatesView.class.getDeclaredField("stateObjectDetails");
        detailsField.setAccessible(true);
        JScrollPane details = (JScrollPane) ((StateObjectDetailsDialog) detailsField.get(view)).getComponent(0);
        assertTrue(((JTextArea) details.getViewport().getView()).getText().contains("<Name>cart</Name>"));

        ((AbstractButton) find(view, "pstate.object.delete.button").get(0)).doClick(0);
        // Deleting invoice, the first object, empties the Closed group, leaving one title and two
        // delete buttons.
        assertEquals("[State: Open]", borderTitles(view).toString());
        assertEquals(2, find(view, "pstate.object.delete.button").size());
    }

    @Test
    public void serverDownIsSilentOnFirstListingOnly() {
        String url = System.getProperty(AsynchronousClient.KEY_SERVER_URL);
        // Port 1 is expected to refuse connections; finally restores the URL so later tests reach
        // the server.
        System.setProperty(AsynchronousClient.KEY_SERVER_URL, "http://localhost:1/trace/");
        try {
            StatesView view = new StatesView(folder("payment"), viewer);
            // The listing made by the constructor must report nothing, the refresh button's
            // listing the ConnectException. The message view's text builds up over the class, so
            // no earlier test may have written a ConnectException.
            assertFalse(messages().contains("ConnectException"));
            ((AbstractButton) find(view, "pstate.object.list.refresh.button").get(0)).doClick(0);
            assertTrue(messages(), messages().contains("Error: java.net.ConnectException"));
        } finally {
            System.setProperty(AsynchronousClient.KEY_SERVER_URL, url);
        }
    }

    @Test
    public void base64EncoderEncodesWhatIsTyped() {
        Base64EncoderDialog encoder = new Base64EncoderDialog();
        // Only the text is set, non-ASCII included; the encoded field must update without any
        // button.
        encoder.text.setText("user:pässword");
        assertEquals("dXNlcjpww6Rzc3dvcmQ=", encoder.encoded.getText());
    }

    private static void pressDelete(JTree tree, TestcaseObject node) {
        tree.setSelectionPath(new TreePath(node.getPath()));
        // The asynchronous tree's delete action has its own name, not the synchronous tree's
        // prefix.
        tree.getActionMap().get("tracer.async.tree.node.delete").actionPerformed(new ActionEvent(tree, 0, "delete"));
    }

    private static List<Component> find(Container container, String name) {
        // Depth-first in container order, which fixes the indices used with get(0) and get(1); a
        // matching component is not searched further.
        List<Component> found = new ArrayList<Component>();
        for (Component component : container.getComponents()) {
            if (name.equals(component.getName())) {
                found.add(component);
            } else if (component instanceof Container) {
                found.addAll(find((Container) component, name));
            }
        }
        return found;
    }

    private static List<String> borderTitles(Container container) {
        // Same walk as find, collecting TitledBorder titles; a component with such a border is not
        // searched further.
        List<String> titles = new ArrayList<String>();
        for (Component component : container.getComponents()) {
            if (component instanceof JComponent && ((JComponent) component).getBorder() instanceof TitledBorder) {
                titles.add(((TitledBorder) ((JComponent) component).getBorder()).getTitle());
            } else if (component instanceof Container) {
                titles.addAll(borderTitles((Container) component));
            }
        }
        return titles;
    }
}
