/* Stand-in for the desktop host's project: a folder with its properties in project.properties. */
package ch.e2e.builder.base.project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A project folder and its properties.
 */
public class E2EBuilderProject {
    /** Name of the properties file in the project folder. */
    public static final String PROPERTIES_FILE = "project.properties";

    /** The project folder, or {@code null} for a project that has none. */
    private final File projectHome;

    /** The project's properties. */
    private final Properties properties = new Properties();

    public E2EBuilderProject(File projectHome) throws IOException {
        this.projectHome = projectHome;
        File file = getPropertiesFile();
        if (file != null && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
    }

    public File getProjectHome() {
        return projectHome;
    }

    public Properties getProperties() {
        return properties;
    }

    public void save() throws IOException {
        File file = getPropertiesFile();
        if (file != null) {
            try (OutputStream out = new FileOutputStream(file)) {
                properties.store(out, null);
            }
        }
    }

    private File getPropertiesFile() {
        return projectHome == null ? null : new File(projectHome, PROPERTIES_FILE);
    }
}
