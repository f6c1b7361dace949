package ch.e2e.builder.traceviewer.execute;

import java.util.HashMap;
import java.util.Map;

/**
 * Exception thrown during import and execution of a test case.
 */
public class ImportTestcaseException extends Exception {
    /** The exception parameters. */
    private final Map<String, String> params = new HashMap<String, String>();

    /**
     * Constructs a new exception.
     *
     * @param i18nString
     *            The message key.
     * @param params
     *            The message's parameters (if any).
     */
    public ImportTestcaseException(String i18nString, String... params) {
        super(i18nString);

        // Parameters are keyed by their position as a string, e.g. ("key", "a", "b") gives
        // {"0"="a", "1"="b"}. The exception message is the key, not translated text.
        for (int i = 0; i < params.length; i++) {
            this.params.put(String.valueOf(i), params[i]);
        }
    }

    /**
     * Returns the message parameters.
     *
     * @return The message parameters.
     */
    public Map<String, String> getParams() {
        // This is the exception's own map, so callers that change it change the exception's
        // parameters.
        return params;
    }
}
