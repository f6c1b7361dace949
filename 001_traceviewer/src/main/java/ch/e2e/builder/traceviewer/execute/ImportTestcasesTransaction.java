package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.base.application.abstracts.AbstractTransaction;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.testcase.TestcaseContainer;
import ch.e2e.builder.trace.tree.RefreshSynchronousTreeEvent;
import ch.e2e.builder.traceviewer.importer.TestcasesImporter;
import ch.e2e.builder.traceviewer.testcase.SynchronousTestcase;
import ch.e2e.builder.traceviewer.testcase.SynchronousTestcaseRoot;
import ch.e2e.event.EventController;
import ch.e2e.util.StringTools;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Imports the request messages of a log file, one XML message per non-blank line, as testcases of
 * a WSDL folder, each named after its operation: the first element of the SOAP body, else the root
 * element. A line that is no XML ends the import; the testcases of the lines before it stay.
 */
public class ImportTestcasesTransaction extends AbstractTransaction {
    /** Key of the message for a line that is no XML: line number, file name. */
    private static final String KEY_LINE_NOT_XML = "log.importer.error.line.not.xml";

    public ImportTestcasesTransaction(E2EBuilderModule module) {
        super(module);
    }

    @Override
    public Object doTransaction(Object data) throws Exception {
        TestcasesImporter.Data importData = (TestcasesImporter.Data) data;
        TestcaseContainer container = importData.getTestcaseContainer();
        List<String> lines = Files.readAllLines(importData.getLogFile().toPath(), StandardCharsets.UTF_8);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        try {
            for (int i = 0; i < lines.size(); i++) {
                String message = lines.get(i).trim();
                if (!message.isEmpty()) {
                    Element root;
                    try {
                        root = builder.parse(new InputSource(new StringReader(message))).getDocumentElement();
                    } catch (SAXException e) {
                        throw new ImportTestcaseException(KEY_LINE_NOT_XML, String.valueOf(i + 1),
                                importData.getLogFile().getName());
                    }
                    String operation = getOperation(root);
                    String name = operation;
                    for (int n = 1; container.getChildren().containsKey(name); n++) {
                        name = operation + "_" + n;
                    }
                    container.addChild(new SynchronousTestcase(name, message));
                }
            }
        } finally {
            ((SynchronousTestcaseRoot) container.getParent()).saveTestcases();
            EventController.fire(new RefreshSynchronousTreeEvent(this));
        }
        return importData;
    }

    /**
     * Shows a line that is no XML as an error; other errors go to the caller.
     */
    @Override
    public boolean doErrorHandling(Throwable t) {
        if (t instanceof ImportTestcaseException) {
            ImportTestcaseException e = (ImportTestcaseException) t;
            getModule().showError(StringTools.replaceProperties(getModule().getTranslation(e.getMessage()), e.getParams()));
            return true;
        }
        return false;
    }

    /**
     * @return The first element of the SOAP body, else the root element's name.
     */
    private static String getOperation(Element root) {
        if ("Envelope".equals(root.getLocalName())) {
            for (Node part = root.getFirstChild(); part != null; part = part.getNextSibling()) {
                if (part instanceof Element && "Body".equals(part.getLocalName())) {
                    for (Node child = part.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child instanceof Element) {
                            return child.getLocalName();
                        }
                    }
                }
            }
        }
        return root.getLocalName();
    }
}
