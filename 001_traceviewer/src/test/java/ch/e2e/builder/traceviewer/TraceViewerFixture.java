package ch.e2e.builder.traceviewer;

import ch.e2e.builder.base.module.ModuleInfo;
import ch.e2e.builder.base.project.ProjectPool;
import ch.e2e.resource.Properties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the trace viewer as the host does, on a project folder that holds one WSDL folder with
 * two testcases and one asynchronous folder with two testcase folders.
 */
public abstract class TraceViewerFixture {
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    protected static TraceViewer viewer;

    protected static File home;

    @BeforeClass
    public static void startViewer() throws IOException {
        viewer = new TraceViewer(new ModuleInfo("tracer"), Properties.load(TraceViewer.class), "ch.e2e.builder.traceviewer");
        viewer.prepare();
        viewer.getOverviewWindow();
        ProjectPool.getInstance().addProjectListener(viewer);
        home = temp.newFolder("project");
        write("testcases/orders/createOrder.xml", "<createOrder/>");
        write("testcases/orders/getOrder.xml", "<getOrder/>");
        new File(home, "traces/shop/checkout").mkdirs();
        new File(home, "traces/shop/payment").mkdirs();
        ProjectPool.getInstance().openProject(home);
    }

    protected static File write(String path, String content) throws IOException {
        File file = new File(home, path);
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    /** Runs the code and returns what it printed on stderr, where the host's dialogs go without a screen. */
    protected static String stderrOf(Action code) throws Exception {
        PrintStream stderr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            code.run();
        } finally {
            System.setErr(stderr);
        }
        return out.toString();
    }

    protected interface Action {
        void run() throws Exception;
    }

    protected static String messages() {
        return viewer.getMessageView().getText();
    }
}
