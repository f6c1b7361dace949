/* Stand-in for the host trace framework's request to a trace server. */
package ch.e2e.builder.trace.request;

import org.w3c.dom.Document;

/**
 * A request about a source node, and the server's response to it.
 *
 * @param <S>
 *            The type of the source node.
 */
public abstract class AbstractRequest<S> {
    /** The node the request is about. */
    private final S source;

    /** The server's response, or {@code null}. */
    private Document response;

    protected AbstractRequest(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public Document getResponse() {
        return response;
    }

    public void setResponse(Document response) {
        this.response = response;
    }
}
