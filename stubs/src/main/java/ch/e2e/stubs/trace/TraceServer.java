/*
 * Stand-in for the trace (asynchronous logging) server that the trace viewer's AsynchronousClient
 * calls: GET /trace/<Command>?testcase=<folder>&..., answered with an XML document (or nothing).
 * It keeps, per testcase folder and in memory, a configuration, trace identifiers and
 * persistent-state objects, seeded at start from a folder laid out as
 *   <seed>/<testcase folder>/configuration.xml  optional; a <Configuration> element with TraceLevel,
 *                                               MaxSize and InspectionList/Activity children
 *   <seed>/<testcase folder>/identifiers.txt    optional; one trace identifier a line
 *   <seed>/<testcase folder>/objects/*.xml      optional; each one <Object> element with Id, Name,
 *                                               Owner, StateName and any further children
 * A folder not in the seed starts empty.
 * Usage: java ch.e2e.stubs.trace.TraceServer <port> <seed folder>   (port 0 = any free port), then
 * start the viewer with -Dch.e2e.builder.traceviewer.server.url=http://localhost:<port>/trace/
 * In tests: TraceServer.start(0, seed), and server.stop(0) when done.
 */
package ch.e2e.stubs.trace;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

/**
 * Answers the trace viewer's commands from the state it keeps per testcase folder.
 */
public class TraceServer implements HttpHandler {
    /** The path under which the commands are served. */
    private static final String BASE = "/trace/";

    /** The state of one testcase folder. */
    private static final class Folder {
        /** The Configuration element, or {@code null} if the folder has none. */
        private Element configuration;

        /** The trace identifiers, in order. */
        private final List<String> identifiers = new ArrayList<String>();

        /** The Object elements by their Id, in order. */
        private final Map<String, Element> objects = new LinkedHashMap<String, Element>();
    }

    /** Parses the seed files and owns the kept elements. */
    private final DocumentBuilder builder;

    /** The document the kept elements belong to. */
    private final Document store;

    /** State per testcase folder name. */
    private final Map<String, Folder> folders = new HashMap<String, Folder>();

    private TraceServer(File seed) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        builder = factory.newDocumentBuilder();
        store = builder.newDocument();
        File[] testcases = seed == null ? null : seed.listFiles();
        if (seed != null && testcases == null) {
            throw new IOException("no seed folder " + seed);
        }
        for (File dir : testcases == null ? new File[0] : testcases) {
            if (dir.isDirectory()) {
                Folder folder = folder(dir.getName());
                File configuration = new File(dir, "configuration.xml");
                if (configuration.isFile()) {
                    folder.configuration = load(configuration);
                }
                File identifiers = new File(dir, "identifiers.txt");
                for (String line : identifiers.isFile() ? Files.readAllLines(identifiers.toPath(), StandardCharsets.UTF_8)
                        : new ArrayList<String>()) {
                    if (!line.trim().isEmpty()) {
                        folder.identifiers.add(line.trim());
                    }
                }
                File[] objects = new File(dir, "objects").listFiles();
                Arrays.sort(objects == null ? new File[0] : objects);
                for (File file : objects == null ? new File[0] : objects) {
                    if (file.getName().endsWith(".xml")) {
                        Element object = load(file);
                        if (text(object, "Id").isEmpty() || folder.objects.containsKey(text(object, "Id"))) {
                            throw new IOException("no or a repeated Id in " + file);
                        }
                        folder.objects.put(text(object, "Id"), object);
                    }
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Trace server stand-in on http://localhost:" + server.getAddress().getPort() + BASE);
    }

    /** Starts a server seeded from the folder ({@code null} for none) on the port, 0 for any free one. */
    public static HttpServer start(int port, File seed) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext(BASE, new TraceServer(seed));
        server.start();
        return server;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String command = exchange.getRequestURI().getPath().substring(BASE.length());
            Map<String, List<String>> params = params(exchange.getRequestURI().getRawQuery());
            String testcase = first(params, "testcase");
            String id = first(params, "id");
            if (!Arrays.asList("GetConfiguration", "SetConfiguration", "DeleteConfiguration", "GetIdentifiers",
                    "DeleteAllTraces", "ListObjects", "GetObject", "DeleteObject").contains(command)) {
                send(exchange, 404, "text/plain", ("no command " + command).getBytes(StandardCharsets.UTF_8));
            } else if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", (exchange.getRequestMethod() + " not allowed").getBytes(StandardCharsets.UTF_8));
            } else if (testcase == null || (id == null && command.endsWith("Object"))) {
                send(exchange, 400, "text/plain", ("missing " + (testcase == null ? "testcase" : "id")).getBytes(StandardCharsets.UTF_8));
            } else if (command.endsWith("Object") && !folder(testcase).objects.containsKey(id)) {
                send(exchange, 404, "text/plain", ("no object " + id + " in " + testcase).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/xml", serialize(answer(command, folder(testcase), params, id)));
            }
        } catch (Exception e) {
            boolean bad = e instanceof IllegalArgumentException;
            send(exchange, bad ? 400 : 500, "text/plain", (bad ? e.getMessage() : e.toString()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Carries out a known command on the folder and builds its answer. */
    private Document answer(String command, Folder folder, Map<String, List<String>> params, String id) {
        Document answer = builder.newDocument();
        if (command.equals("SetConfiguration")) {
            String traceLevel = first(params, "traceLevel");
            String maxSize = first(params, "maxSize");
            if (traceLevel == null || maxSize == null || !maxSize.matches("-?\\d+")) {
                throw new IllegalArgumentException("SetConfiguration needs traceLevel and an integer maxSize");
            }
            Element configuration = store.createElement("Configuration");
            add(configuration, "TraceLevel", traceLevel);
            add(configuration, "MaxSize", maxSize);
            Element list = add(configuration, "InspectionList", null);
            for (String activity : params.containsKey("activity") ? params.get("activity") : new ArrayList<String>()) {
                add(list, "Activity", activity);
            }
            folder.configuration = configuration;
        } else if (command.equals("DeleteConfiguration")) {
            folder.configuration = null;
        } else if (command.equals("DeleteAllTraces")) {
            folder.identifiers.clear();
        } else if (command.equals("DeleteObject")) {
            folder.objects.remove(id);
        }
        if (command.endsWith("Configuration") || command.endsWith("Traces") || command.equals("GetIdentifiers")) {
            Element trace = (Element) answer.appendChild(answer.createElement("Trace"));
            if (command.endsWith("Traces") || command.equals("GetIdentifiers")) {
                Element identifiers = add(trace, "Identifiers", null);
                for (String identifier : folder.identifiers) {
                    add(identifiers, "Identifier", identifier);
                }
            } else if (folder.configuration != null) {
                trace.appendChild(answer.importNode(folder.configuration, true));
            }
        } else {
            Element pstate = (Element) answer.appendChild(answer.createElement("PState"));
            if (command.equals("GetObject")) {
                pstate.appendChild(answer.importNode(folder.objects.get(id), true));
            } else {
                Element objects = add(pstate, "Objects", null);
                for (Element object : folder.objects.values()) {
                    Element summary = add(objects, "Object", null);
                    for (String name : new String[] { "Id", "Name", "Owner", "StateName" }) {
                        add(summary, name, text(object, name));
                    }
                }
            }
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

    /** The root element of the XML file, taken into the store. */
    private Element load(File file) throws Exception {
        return (Element) store.importNode(builder.parse(file).getDocumentElement(), true);
    }

    /** Appends a child element with the text ({@code null} for none); returns the child. */
    private static Element add(Element parent, String name, String text) {
        Element child = parent.getOwnerDocument().createElement(name);
        if (text != null) {
            child.setTextContent(text);
        }
        return (Element) parent.appendChild(child);
    }

    /** The trimmed text of the element's first child element of that name, or "". */
    private static String text(Element element, String name) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getNodeName())) {
                return child.getTextContent().trim();
            }
        }
        return "";
    }

    private static byte[] serialize(Document document) {
        DOMImplementationLS ls = (DOMImplementationLS) document.getImplementation();
        LSSerializer serializer = ls.createLSSerializer();
        LSOutput output = ls.createLSOutput();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        output.setEncoding("UTF-8");
        output.setByteStream(bytes);
        serializer.write(document, output);
        return bytes.toByteArray();
    }

    /** The query's values by name, decoded. */
    private static Map<String, List<String>> params(String rawQuery) throws IOException {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            if (!params.containsKey(name)) {
                params.put(name, new ArrayList<String>());
            }
            params.get(name).add(equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return params;
    }

    private static String first(Map<String, List<String>> params, String name) {
        return params.containsKey(name) ? params.get(name).get(0) : null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
