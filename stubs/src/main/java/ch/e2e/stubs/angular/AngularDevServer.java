// Stands in for the Angular dev server that the compiler's dev.angular.* tasks call. It runs no
// npm: it keeps the sources uploaded per application (query parameter "application") and answers
// from them. Start: java ch.e2e.stubs.angular.AngularDevServer <port>
package ch.e2e.stubs.angular;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class AngularDevServer implements HttpHandler {

	/** Uploaded sources zip per application. */
	private final Map<String, byte[]> sources = new HashMap<>();

	/** Applications whose npm install ran on their current sources. */
	private final Set<String> installed = new TreeSet<>();

	/** Applications being served; empty when stopped. */
	private final Set<String> served = new TreeSet<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Angular dev server stand-in on http://localhost:" + server.getAddress().getPort() + "/");
	}

	/** Starts a server with empty state on the port, 0 for any free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/angular/", new AngularDevServer());
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String action = exchange.getRequestURI().getPath().substring("/angular/".length());
		String app = query(exchange.getRequestURI().getRawQuery(), "application");
		byte[] body = read(exchange.getRequestBody());
		if (!exchange.getRequestMethod().equals(action.equals("sources") ? "PUT" : "POST")) {
			answer(exchange, 405, exchange.getRequestMethod() + " not allowed on " + action);
		} else if (action.equals("serve")) {
			// Serving here only records every installed application as served and puts none of
			// their files online, whereas an Angular dev server compiles an application and serves
			// it over HTTP.
			served.addAll(installed);
			answer(exchange, served.isEmpty() ? 409 : 200, served.isEmpty() ? "nothing installed to serve" : "serving " + served);
		} else if (action.equals("stop")) {
			answer(exchange, 200, served.isEmpty() ? "nothing was served" : "stopped " + served);
			served.clear();
		} else if (app == null && (action.equals("sources") || action.equals("npm-install") || action.equals("build"))) {
			answer(exchange, 400, "no application given");
		} else if (action.equals("sources")) {
			byte[] zip = part(body, exchange.getRequestHeaders().getFirst("Content-Type"), "zipFile");
			int entries = zip == null ? 0 : rezip(zip, "", new ByteArrayOutputStream());
			if (entries == 0) {
				answer(exchange, 400, "no zip with entries in part zipFile");
			} else {
				sources.put(app, zip);
				installed.remove(app);
				answer(exchange, 200, "received " + entries + " entries for " + app);
			}
		} else if (!sources.containsKey(app)) {
			answer(exchange, 409, "no sources uploaded for " + app);
		} else if (action.equals("npm-install")) {
			installed.add(app);
			answer(exchange, 200, "npm install done for " + app);
		} else if (action.equals("build")) {
			// The returned dist/ zip holds the uploaded source entries unchanged, whereas an
			// Angular build compiles the sources into JavaScript bundles.
			ByteArrayOutputStream dist = new ByteArrayOutputStream();
			rezip(sources.get(app), "dist/", dist);
			exchange.getResponseHeaders().set("Content-Type", "application/zip");
			send(exchange, 200, dist.toByteArray());
		} else {
			answer(exchange, 404, "no action " + action);
		}
	}

	/** Copies the zip's entries under the prefix into out; returns their number. */
	private static int rezip(byte[] zip, String prefix, OutputStream out) throws IOException {
		int count = 0;
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip)); ZipOutputStream zipOut = new ZipOutputStream(out)) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null; count++) {
				zipOut.putNextEntry(new ZipEntry(prefix + entry.getName()));
				zipOut.write(read(in));
			}
		}
		return count;
	}

	/** The content of the named part of a multipart/form-data body, or null. */
	private static byte[] part(byte[] body, String contentType, String name) {
		if (contentType == null || !contentType.contains("boundary=")) {
			return null;
		}
		String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int start = part.indexOf("\r\n\r\n");
			if (start > 0 && part.substring(0, start).contains(" name=\"" + name + "\"")) {
				return part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}

	private static String query(String rawQuery, String name) throws IOException {
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int status, String message) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		send(exchange, status, message.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

}
