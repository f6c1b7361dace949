package ch.e2e.builder.traceviewer.testcase;

import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.testcase.TestcaseRoot;
import ch.e2e.builder.traceviewer.Logging;
import ch.e2e.io.FilesNotDeletedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Root of the synchronous testcases: the WSDL folders of the project's {@code testcases} folder.
 */
public class SynchronousTestcaseRoot extends TestcaseRoot {
    /** Name of the folder in the project that holds the WSDL folders. */
    public static final String FOLDER = "testcases";

    /** Name of the file in a WSDL folder that keeps its service address. */
    private static final String SERVICE_FILE = "service.properties";

    /** Key of the service address in {@link #SERVICE_FILE}. */
    private static final String KEY_ADDRESS = "address";

    /** The folder the testcases were read from and are saved to, or {@code null}. */
    private File folder;

    /** The WSDL folders and testcase files of the tree when it was last read or saved. */
    private Set<File> files = new HashSet<File>();

    public SynchronousTestcaseRoot(String name) {
        super(name);
    }

    /**
     * Reads the testcases of the project; without a project folder the root is emptied.
     */
    public void load(File projectHome) {
        removeAllChildren();
        files.clear();
        folder = projectHome == null ? null : new File(projectHome, FOLDER);
        for (File wsdlDirectory : AsynchronousTestcaseRoot.listDirectories(folder)) {
            WSDLFolder wsdlFolder = new WSDLFolder(wsdlDirectory.getName());
            File serviceFile = new File(wsdlDirectory, SERVICE_FILE);
            try {
                if (serviceFile.isFile()) {
                    Properties service = new Properties();
                    try (InputStream in = new FileInputStream(serviceFile)) {
                        service.load(in);
                    }
                    wsdlFolder.setServiceAddress(service.getProperty(KEY_ADDRESS));
                }
                for (File file : wsdlDirectory.listFiles()) {
                    String name = file.getName();
                    if (file.isFile() && name.endsWith(".xml")) {
                        String request = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                        wsdlFolder.addChild(new SynchronousTestcase(name.substring(0, name.length() - 4), request));
                        files.add(file);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            addChild(wsdlFolder);
            files.add(wsdlDirectory);
        }
    }

    /**
     * Saves the testcases to the folder they were read from, logging what could not be saved.
     */
    public void saveTestcases() {
        try {
            save();
        } catch (FilesNotDeletedException | UncheckedIOException e) {
            Logging.logger.severe("Could not save the testcases: " + e);
        }
    }

    /**
     * Writes the testcases to the folder they were read from and deletes there the WSDL folders and
     * testcases removed from the tree since it was read or saved.
     *
     * @throws FilesNotDeletedException
     *             naming the files that could not be deleted.
     */
    public void save() throws FilesNotDeletedException {
        if (folder == null) {
            return;
        }
        Set<File> saved = new HashSet<File>();
        for (TestcaseObject child : getChildren().values()) {
            WSDLFolder wsdlFolder = (WSDLFolder) child;
            File wsdlDirectory = new File(folder, wsdlFolder.getName());
            try {
                Files.createDirectories(wsdlDirectory.toPath());
                if (wsdlFolder.getServiceAddress() != null) {
                    Properties service = new Properties();
                    service.setProperty(KEY_ADDRESS, wsdlFolder.getServiceAddress());
                    try (OutputStream out = new FileOutputStream(new File(wsdlDirectory, SERVICE_FILE))) {
                        service.store(out, null);
                    }
                }
                for (TestcaseObject testcase : wsdlFolder.getChildren().values()) {
                    File file = new File(wsdlDirectory, testcase.getName() + ".xml");
                    Files.write(file.toPath(), ((SynchronousTestcase) testcase).getRequest().getBytes(StandardCharsets.UTF_8));
                    saved.add(file);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            saved.add(wsdlDirectory);
        }
        files.removeAll(saved);
        List<File> notDeleted = new ArrayList<File>();
        for (File removed : files) {
            delete(removed, notDeleted);
        }
        files = saved;
        if (!notDeleted.isEmpty()) {
            throw new FilesNotDeletedException(notDeleted);
        }
    }

    /**
     * Deletes a file or a folder with its content, adding what stays to the list.
     */
    public static void delete(File file, List<File> notDeleted) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child, notDeleted);
            }
        }
        if (!file.delete() && file.exists()) {
            notDeleted.add(file);
        }
    }
}
