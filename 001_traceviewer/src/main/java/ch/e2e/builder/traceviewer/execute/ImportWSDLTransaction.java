package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.base.application.abstracts.AbstractTransaction;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.importer.WSDLImport;
import ch.e2e.builder.trace.tree.RefreshSynchronousTreeEvent;
import ch.e2e.builder.traceviewer.testcase.SynchronousTestcase;
import ch.e2e.builder.traceviewer.testcase.SynchronousTestcaseRoot;
import ch.e2e.builder.traceviewer.testcase.WSDLFolder;
import ch.e2e.event.EventController;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Imports a WSDL into a WSDL folder of the synchronous tree: one testcase per operation, a request
 * message with the operation's element in a SOAP body. The WSDL's imports are followed down to the
 * nesting level; an existing folder keeps its testcases when merged into.
 */
public class ImportWSDLTransaction extends AbstractTransaction {
    /** Namespace of WSDL 1.1. */
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

    /** The SOAP envelope of a new testcase: namespace, operation. */
    private static final String REQUEST_TEMPLATE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soapenv:Body><ns:%2$s xmlns:ns=\"%1$s\"/></soapenv:Body></soapenv:Envelope>";

    /** The first service address read, the imported WSDL's before those of its imports, or {@code null}. */
    private String serviceAddress;

    public ImportWSDLTransaction(E2EBuilderModule module) {
        super(module);
    }

    @Override
    public Object doTransaction(Object data) throws Exception {
        WSDLImport.Data importData = (WSDLImport.Data) data;
        Map<String, String> operations = new LinkedHashMap<String, String>();
        serviceAddress = null;
        read(importData.getUrl(), importData.getNestingLevel(), operations);

        SynchronousTestcaseRoot root = (SynchronousTestcaseRoot) importData.getImportTarget().getSynchronousRoot();
        WSDLFolder folder = (WSDLFolder) root.getChildren().get(importData.getProjectName());
        if (folder == null || !importData.isMerge()) {
            folder = new WSDLFolder(importData.getProjectName());
            root.addChild(folder);
        }
        for (Map.Entry<String, String> operation : operations.entrySet()) {
            if (!folder.getChildren().containsKey(operation.getKey())) {
                String namespace = operation.getValue().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
                folder.addChild(new SynchronousTestcase(operation.getKey(),
                        String.format(REQUEST_TEMPLATE, namespace, operation.getKey())));
            }
        }
        if (serviceAddress != null && importData.getCustomHost() != null) {
            URL address = new URL(serviceAddress);
            serviceAddress = new URL(address.getProtocol(), importData.getCustomHost(), address.getPort(), address.getFile()).toString();
        }
        if (serviceAddress != null) {
            folder.setServiceAddress(serviceAddress);
        }
        importData.setWsdlFolder(folder);
        root.saveTestcases();
        return importData;
    }

    @Override
    public void setTransactionResult(Object transactionResult) {
        EventController.fire(new RefreshSynchronousTreeEvent(this));
    }

    /**
     * Adds the operations of the WSDL at the URL to the map (name to target namespace), and those of
     * its imports while the nesting level allows.
     */
    private void read(URL url, int nestingLevel, Map<String, String> operations) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document wsdl = factory.newDocumentBuilder().parse(url.toString());
        String namespace = wsdl.getDocumentElement().getAttribute("targetNamespace");
        NodeList portTypes = wsdl.getElementsByTagNameNS(WSDL_NS, "portType");
        for (int i = 0; i < portTypes.getLength(); i++) {
            NodeList children = portTypes.item(i).getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                if (children.item(j) instanceof Element && "operation".equals(children.item(j).getLocalName())) {
                    operations.put(((Element) children.item(j)).getAttribute("name"), namespace);
                }
            }
        }
        NodeList addresses = wsdl.getElementsByTagNameNS("*", "address");
        if (serviceAddress == null && addresses.getLength() > 0) {
            serviceAddress = ((Element) addresses.item(0)).getAttribute("location");
        }
        NodeList imports = wsdl.getElementsByTagNameNS(WSDL_NS, "import");
        for (int i = 0; nestingLevel > 0 && i < imports.getLength(); i++) {
            read(new URL(url, ((Element) imports.item(i)).getAttribute("location")), nestingLevel - 1, operations);
        }
    }
}
