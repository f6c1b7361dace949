/*
 * Drives the WSDL import, the log import, the key bindings and the host events of the synchronous
 * tree through the fixture's viewer. importWsdl builds the menu entry's importer and puts a
 * pre-filled dialog into its private importDialog field before running it; wsdl writes small WSDL
 * files into the project home from one template. Other questions the import asks are answered
 * beforehand through HeadlessAnswers, in the order they are expected.
 */
package ch.e2e.builder.traceviewer.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.e2e.builder.base.gui.HeadlessAnswers;
import ch.e2e.builder.base.message.SendErrorEvent;
import ch.e2e.builder.trace.gui.event.MockBackendEvent;
import ch.e2e.builder.trace.gui.event.SelectUmlObjectEvent;
import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.tree.RefreshSynchronousTreeEvent;
import ch.e2e.builder.trace.tree.RunTestcaseRejectedEvent;
import ch.e2e.builder.trace.tree.TreeNodeChangedEvent;
import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.builder.traceviewer.TraceViewerFixture;
import ch.e2e.builder.traceviewer.swing.tree.SynchronousTreeView;
import ch.e2e.builder.traceviewer.swing.tree.TreeViewPane;
import ch.e2e.builder.traceviewer.testcase.WSDLFolder;
import ch.e2e.event.EventController;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** WSDL and log imports from the menu entry, and the synchronous tree's keys and events. */
public class SynchronousTreeTest extends TraceViewerFixture {
    private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
            + " targetNamespace='urn:%s'>%s<portType name='P'>%s</portType>"
            + "<service name='S'><port name='p'><soap:address location='http://prod.example:8080/%1$s'/></port></service></definitions>";

    /** Imports through the menu entry's importer, its dialog answered as given. */
    private static void importWsdl(final String url, final int nestingLevel, final boolean importTestcases) throws Exception {
        WSDLImporter<?> importer = WSDLImporter.newInstance(viewer);
        // showDialog returns 1 at once instead of opening a window; the custom host test.local is
        // to replace prod.example in the service address.
        WSDLImportDialog dialog = new WSDLImportDialog(viewer) {
            @Override
            public int showDialog() {
                return 1;
            }
        };
        dialog.url.setText(url);
        dialog.nestingLevel.setValue(nestingLevel);
        dialog.useCustomHost.setSelected(true);
        dialog.customHost.setText("test.local");
        dialog.importTestcases.setSelected(importTestcases);
        // Set through reflection so that execute reads the values filled in above.
        Field field = WSDLImporter.class.getDeclaredField("importDialog");
        field.setAccessible(true);
        field.set(importer, dialog);
        importer.execute(new ImportWsdlEvent());
    }

    private static File wsdl(String name, String imports, String... operations) throws IOException {
        // One empty operation element per name: wsdl("common", "", "ping") writes common.wsdl with
        // namespace urn:common and the single operation ping.
        StringBuilder portType = new StringBuilder();
        for (String operation : operations) {
            portType.append("<operation name='").append(operation).append("'/>");
        }
        return write(name + ".wsdl", String.format(WSDL, name, imports, portType));
    }

    private static Map<String, TestcaseObject> folder(String name) {
        return viewer.getSynchronousRoot().getChildren().get(name).getChildren();
    }

    @Test
    public void wsdlImportFollowsImportsToNestingLevelThenImportsLog() throws Exception {
        wsdl("common", "", "ping");
        File service = wsdl("service", "<import location='common.wsdl'/>", "createOrder", "getOrder");
        // Answers for this import: the folder name, then the log file whose messages become
        // testcases.
        HeadlessAnswers.add("service");
        HeadlessAnswers.add(write("requests.log", "<e:Envelope xmlns:e='urn:soap'><e:Body><getOrder/></e:Body></e:Envelope>\n\n<cancel/>\n"));
        // Level 1 follows service.wsdl's import into common.wsdl, adding ping; the enveloped
        // getOrder in the log becomes getOrder_1 because getOrder is taken, and <cancel/> after
        // the blank line becomes cancel.
        importWsdl(service.toURI().toString(), 1, true);
        assertEquals("[cancel, createOrder, getOrder, getOrder_1, ping]", folder("service").keySet().toString());
        // Port and path stay: prod.example:8080/service becomes test.local:8080/service.
        assertEquals("http://test.local:8080/service", ((WSDLFolder) viewer.getSynchronousRoot().getChildren().get("service")).getServiceAddress());
        assertTrue(new File(home, "testcases/service/getOrder_1.xml").isFile());

        // service.wsdl now has deleteOrder in place of getOrder; the answers are the name service
        // again and true.
        wsdl("service", "<import location='common.wsdl'/>", "createOrder", "deleteOrder");
        HeadlessAnswers.add("service");
        HeadlessAnswers.add(true);
        importWsdl(service.toURI().toString(), 0, false);
        // deleteOrder is added and nothing is removed: getOrder, the log testcases and ping, which
        // level 0 would not reach, all stay.
        assertEquals("[cancel, createOrder, deleteOrder, getOrder, getOrder_1, ping]", folder("service").keySet().toString());
    }

    @Test
    public void importErrorsAreShownAndChangeNothing() throws Exception {
        final List<String> reported = new ArrayList<String>();
        EventController.register(e -> reported.add(((SendErrorEvent) e).getMessage()), SendErrorEvent.class);
        assertTrue(stderrOf(() -> importWsdl("http://localhost", TraceViewer.MAX_NESTING_LEVEL_DEFAULT, false)).contains("The URL does not name a file."));
        importWsdl(new File(home, "missing.wsdl").toURI().toString(), TraceViewer.MAX_NESTING_LEVEL_DEFAULT, false);
        assertTrue(reported.toString(), reported.get(0).contains("missing.wsdl"));
        assertFalse(viewer.getSynchronousRoot().exists("missing"));

        // No answers are queued for the second import under the same name, and the test expects it
        // to add nothing: b stays out.
        importWsdl(wsdl("declined", "", "a").toURI().toString(), TraceViewer.MAX_NESTING_LEVEL_DEFAULT, false);
        importWsdl(wsdl("declined", "", "b").toURI().toString(), TraceViewer.MAX_NESTING_LEVEL_DEFAULT, false);
        assertEquals("[a]", folder("declined").keySet().toString());

        HeadlessAnswers.add(write("broken.log", "<first/>\nno xml\n<third/>\n"));
        EventController.fire(new ImportTestcasesEvent(this, new TreePath(viewer.getSynchronousRoot().getChildren().get("declined").getPath())));
        assertTrue(messages(), messages().contains("Line 2 of broken.log is no XML message."));
        assertEquals("[a, first]", folder("declined").keySet().toString());
    }

    @Test
    public void keysRenameDeleteCopyAndPaste() throws Exception {
        // Copying getOrder into keys keeps its name, while copying a into its own folder yields
        // a_1. Each answer is queued before the key that asks for it, and the refresh then writes
        // the tree: keys is gone on disk and renamed/a_1.xml exists.
        write("testcases/keys/a.xml", "<a/>");
        viewer.refresh();
        JTree tree = view().getTree();
        TestcaseObject keys = viewer.getSynchronousRoot().getChildren().get("keys");
        press(tree, viewer.getSynchronousRoot().getChildren().get("orders").getChildren().get("getOrder"), "copy");
        press(tree, keys, "paste");
        press(tree, keys.getChildren().get("a"), "copy");
        press(tree, keys, "paste");
        HeadlessAnswers.add("renamed");
        press(tree, keys, "rename");
        HeadlessAnswers.add(true);
        press(tree, keys.getChildren().get("a"), "delete");
        viewer.refresh();
        assertEquals("[a_1, getOrder]", folder("renamed").keySet().toString());
        assertFalse(new File(home, "testcases/keys").exists());
        assertTrue(new File(home, "testcases/renamed/a_1.xml").isFile());

        HeadlessAnswers.add(true);
        press(tree, viewer.getSynchronousRoot().getChildren().get("renamed"), "delete");
        viewer.refresh();
        assertFalse(new File(home, "testcases/renamed").exists());
    }

    @Test
    public void viewHandlesHostEvents() throws Exception {
        final TestcaseObject testcase = viewer.getSynchronousRoot().getChildren().get("orders").getChildren().get("getOrder");
        // The rejection is expected to show its text as a dialog, which goes to stderr.
        assertTrue(stderrOf(() -> EventController.fire(new RunTestcaseRejectedEvent(viewer, testcase)))
                .contains("The testcase getOrder is running."));
        final List<TreeModelEvent> changes = new ArrayList<TreeModelEvent>();
        view().getModel().addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                changes.add(e);
            }

            public void treeNodesInserted(TreeModelEvent e) {
            }

            public void treeNodesRemoved(TreeModelEvent e) {
            }

            public void treeStructureChanged(TreeModelEvent e) {
                changes.add(e);
            }
        });
        EventController.fire(new TreeNodeChangedEvent(this, testcase));
        // The node change must carry the testcase as its first child.
        assertEquals(testcase, changes.get(0).getChildren()[0]);
        EventController.fire(new RefreshSynchronousTreeEvent(this));
        // The refresh adds one structure change, two events in all.
        assertEquals(2, changes.size());
        EventController.fire(new MockBackendEvent(this, testcase));
        assertTrue(viewer.getStatusLine().getText().startsWith("Backends mocked by hand of getOrder"));
        EventController.fire(new SelectUmlObjectEvent(this, testcase));
        assertEquals(testcase, view().getSelectionPath().getLastPathComponent());
    }

    private static SynchronousTreeView view() {
        return (SynchronousTreeView) ((TreeViewPane) viewer.getOverviewWindow()).getTopComponent();
    }

    /** Selects the node and runs the action its key is bound to. */
    private static void press(JTree tree, TestcaseObject node, String action) {
        // Runs the bound Action from the tree's action map directly, without key events; an
        // unbound name makes get return null and throws NullPointerException.
        tree.setSelectionPath(new TreePath(node.getPath()));
        tree.getActionMap().get("tracerviewer.tree.node." + action).actionPerformed(new ActionEvent(tree, 0, action));
    }
}
