/* Stand-in for the host utilities' string helpers. */
package ch.e2e.util;

import java.util.Collections;
import java.util.Map;

/**
 * Replaces {@code ${name}} placeholders in texts.
 */
public final class StringTools {
    private StringTools() {
    }

    public static String replaceProperty(String text, String name, String value) {
        return replaceProperties(text, Collections.singletonMap(name, value));
    }

    public static String replaceProperties(String text, Map<String, String> properties) {
        for (Map.Entry<String, String> property : properties.entrySet()) {
            text = text.replace("${" + property.getKey() + "}", property.getValue());
        }
        return text;
    }
}
