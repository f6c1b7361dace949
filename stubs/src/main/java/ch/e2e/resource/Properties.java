/* Stand-in for the host utilities' resource bundle of a module. */
package ch.e2e.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * A module's translations, read from the UTF-8 file {@code <Module>.properties} beside its class.
 */
public class Properties extends java.util.Properties {
    public static Properties load(Class<?> moduleClass) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = moduleClass.getResourceAsStream(moduleClass.getSimpleName() + ".properties")) {
            if (in != null) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        return properties;
    }
}
