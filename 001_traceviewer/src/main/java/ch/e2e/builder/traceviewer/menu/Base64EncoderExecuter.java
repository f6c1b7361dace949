/*
 * Event handler that opens the Base64 encoder dialog for the TraceViewer given at construction;
 * the event itself is ignored.
 */
package ch.e2e.builder.traceviewer.menu;

import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.builder.traceviewer.swing.Base64EncoderDialog;
import ch.e2e.event.EventExecuter;

import java.util.EventObject;

/**
 * Launches the Base64 Encoder dialog in the trace viewer module.
 * 
 */
public class Base64EncoderExecuter implements EventExecuter {
    private TraceViewer traceViewer;

    public Base64EncoderExecuter(TraceViewer traceViewer) {
        this.traceViewer = traceViewer;
    }

    @Override
    public void execute(EventObject event) {
        Base64EncoderDialog.encode(traceViewer);
    }

}
