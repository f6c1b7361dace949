package ch.e2e.builder.traceviewer.execute;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Sends requests to the trace (asynchronous logging) server over HTTP: a GET of
 * {@code <server URL><command>?testcase=<folder>&...}, answered with an XML document or nothing.
 * The server URL is the system property {@value #KEY_SERVER_URL}.
 */
public final class AsynchronousClient {
    /** Name of the system property with the trace server's URL. */
    public static final String KEY_SERVER_URL = "ch.e2e.builder.traceviewer.server.url";

    /** The trace server's URL when the property is not set. */
    private static final String DEFAULT_SERVER_URL = "http://localhost:8091/trace/";

    /** The single client. */
    private static final AsynchronousClient INSTANCE = new AsynchronousClient();

    private AsynchronousClient() {
    }

    public static AsynchronousClient getInstance() {
        return INSTANCE;
    }

    /**
     * @return The server's answer, or {@code null} if it answered nothing.
     * @throws IOException
     *             if the server cannot be reached or refuses the request, with its message.
     */
    public Document performRequest(AsynchronousRequest request) throws Exception {
        StringBuilder url = new StringBuilder(System.getProperty(KEY_SERVER_URL, DEFAULT_SERVER_URL));
        url.append(request.getCommand());
        char separator = '?';
        for (String[] parameter : request.getParameters()) {
            url.append(separator).append(parameter[0]).append('=')
                    .append(URLEncoder.encode(parameter[1], StandardCharsets.UTF_8.name()));
            separator = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status >= 300) {
                InputStream error = connection.getErrorStream();
                throw new IOException(request.getCommand() + ": " + status + " "
                        + (error == null ? connection.getResponseMessage() : new String(read(error), StandardCharsets.UTF_8)));
            }
            byte[] body = read(connection.getInputStream());
            if (body.length == 0) {
                return null;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
