/*
 * Stand-in for the trace (asynchronous logging) server that the trace viewer's AsynchronousClient
 * calls: GET /trace/<Command>?testcase=<folder>&..., answered with an XML document. It keeps, per
 * testcase folder, a configuration, trace identifiers and persistent-state objects, seeded from
 *   <seed>/<testcase folder>/configuration.xml  optional; a <Configuration> element
 *   <seed>/<testcase folder>/identifiers.txt    optional; one trace identifier a line
 *   <seed>/<testcase folder>/objects/*.xml      each one <Object> element with Id, Name, Owner,
 *                                               StateName and any further children
 * Usage: TraceServer <port> <seed folder>
 */
package ch.e2e.stubs.trace;

import ch.e2e.dom.DomUtilities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;

/**
 * Answers the trace viewer's commands from the state it keeps per testcase folder.
 */
public class TraceServer implements HttpHandler {
    /** The path under which the commands are served. */
    private static final String BASE = "/trace/";

    /** The state of one testcase folder. */
    private static final class Folder {
        /** The Configuration element, or {@code null}. */
        private Element configuration;

        private final List<String> identifiers = new ArrayList<String>();

        /** The Object elements by Id. */
        private final Map<String, Element> objects = new TreeMap<String, Element>();
    }

    private final DocumentBuilder builder;

    /** State per testcase folder name. */
    private final Map<String, Folder> folders = new HashMap<String, Folder>();

    private TraceServer(File seed) throws Exception {
        builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        for (File directory : list(seed)) {
            Folder folder = folder(directory.getName());
            File configuration = new File(directory, "configuration.xml");
            if (configuration.isFile()) {
                folder.configuration = builder.parse(configuration).getDocumentElement();
            }
            File identifiers = new File(directory, "identifiers.txt");
            if (identifiers.isFile()) {
                for (String line : Files.readAllLines(identifiers.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) {
                        folder.identifiers.add(line.trim());
                    }
                }
            }
            for (File file : list(new File(directory, "objects"))) {
                Element object = builder.parse(file).getDocumentElement();
                folder.objects.put(DomUtilities.getTextValue(object, "Id", ""), object);
            }
        }
    }

    private static File[] list(File directory) {
        File[] files = directory.listFiles();
        return files == null ? new File[0] : files;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    /** Starts a server on the port, 0 for any free one. */
    public static HttpServer start(int port, File seed) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext(BASE, new TraceServer(seed));
        server.start();
        return server;
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String command = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (!params.containsKey(nameValue[0])) {
                params.put(nameValue[0], new ArrayList<String>());
            }
            params.get(nameValue[0]).add(URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
        }
        Folder folder = params.containsKey("testcase") ? folder(params.get("testcase").get(0)) : null;
        String id = params.containsKey("id") ? params.get("id").get(0) : null;
        byte[] body;
        int status;
        if (folder == null) {
            status = 400;
            body = "no testcase folder given".getBytes(StandardCharsets.UTF_8);
        } else if (command.endsWith("Object") && !folder.objects.containsKey(id)) {
            status = 404;
            body = ("no object " + id).getBytes(StandardCharsets.UTF_8);
        } else {
            Document answer = answer(command, folder, params, id);
            body = answer == null ? ("no command " + command).getBytes(StandardCharsets.UTF_8)
                    : ((DOMImplementationLS) answer.getImplementation()).createLSSerializer().writeToString(answer)
                            .replaceFirst("UTF-16", "UTF-8").getBytes(StandardCharsets.UTF_8);
            status = answer == null ? 404 : 200;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Carries out the command on the folder; {@code null} for an unknown command.
     */
    private Document answer(String command, Folder folder, Map<String, List<String>> params, String id) {
        Document answer = builder.newDocument();
        Element trace = answer.createElement("Trace");
        Element pstate = answer.createElement("PState");
        if (command.equals("SetConfiguration")) {
            folder.configuration = add(trace, "Configuration", null);
            add(folder.configuration, "TraceLevel", params.get("traceLevel").get(0));
            add(folder.configuration, "MaxSize", params.get("maxSize").get(0));
            Element inspectionList = add(folder.configuration, "InspectionList", null);
            for (String activity : params.containsKey("activity") ? params.get("activity") : new ArrayList<String>()) {
                add(inspectionList, "Activity", activity);
            }
            answer.appendChild(trace);
        } else if (command.equals("GetConfiguration") || command.equals("DeleteConfiguration")) {
            if (command.startsWith("Delete")) {
                folder.configuration = null;
            } else if (folder.configuration != null) {
                trace.appendChild(answer.importNode(folder.configuration, true));
            }
            answer.appendChild(trace);
        } else if (command.equals("GetIdentifiers") || command.equals("DeleteAllTraces")) {
            if (command.startsWith("Delete")) {
                folder.identifiers.clear();
            }
            Element identifiers = add(trace, "Identifiers", null);
            for (String identifier : folder.identifiers) {
                add(identifiers, "Identifier", identifier);
            }
            answer.appendChild(trace);
        } else if (command.equals("GetObject")) {
            pstate.appendChild(answer.importNode(folder.objects.get(id), true));
            answer.appendChild(pstate);
        } else if (command.equals("ListObjects") || command.equals("DeleteObject")) {
            if (command.startsWith("Delete")) {
                folder.objects.remove(id);
            }
            Element objects = add(pstate, "Objects", null);
            for (Element object : folder.objects.values()) {
                Element summary = add(objects, "Object", null);
                for (String name : new String[] { "Id", "Name", "Owner", "StateName" }) {
                    add(summary, name, DomUtilities.getTextValue(object, name, ""));
                }
            }
            answer.appendChild(pstate);
        } else {
            return null;
        }
        return answer;
    }

    /** The folder's state, created empty on first use. */
    private Folder folder(String name) {
        if (!folders.containsKey(name)) {
            folders.put(name, new Folder());
        }
        return folders.get(name);
    }

    /** Appends a child element with the text ({@code null} for none) and returns it. */
    private static Element add(Element parent, String name, String text) {
        Element child = (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
        if (text != null) {
            child.setTextContent(text);
        }
        return child;
    }
}
