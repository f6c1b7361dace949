package ch.e2e.builder.traceviewer;

import java.util.logging.Logger;

/**
 * Gives the trace viewer's classes its logger.
 */
public interface Logging {
    /** The trace viewer's logger. */
    Logger logger = Logger.getLogger("ch.e2e.builder.traceviewer");
}
