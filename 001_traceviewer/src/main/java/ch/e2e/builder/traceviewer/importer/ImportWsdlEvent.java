package ch.e2e.builder.traceviewer.importer;

import java.util.EventObject;

/**
 * Asks to import a WSDL; fired by the import menu entry.
 */
public class ImportWsdlEvent extends EventObject {
    public ImportWsdlEvent() {
        super(ImportWsdlEvent.class);
    }
}
