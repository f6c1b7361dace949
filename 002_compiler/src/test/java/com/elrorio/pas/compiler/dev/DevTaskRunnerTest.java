/*
 * Starts AngularDevServer on a free port before each test and stops it after. Each test writes a
 * deploy info for application shop, a package.json and angular.zip into a temporary work folder,
 * then calls DevTaskRunner.run. It checks exit codes, printed lines and files. run captures each
 * call's output in out and err, and skipped reads the skipped ids from out.
 */
package com.elrorio.pas.compiler.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.e2e.stubs.angular.AngularDevServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the tasks through the program's start against the dev server stand-in. */
public class DevTaskRunnerTest {

	private static final String SOURCES = "dev.angular.sources", NPM = "dev.angular.npmInstall",
			SERVE = "dev.angular.serve", STOP = "dev.angular.stop", BUILD = "dev.angular.build.zip";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private HttpServer server;

	private String url;

	private String out, err;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system choose a free port; url is built from the port actually bound.
		server = AngularDevServer.start(0);
		url = "http://localhost:" + server.getAddress().getPort() + "/";
		write("deploy-info.properties", "application=shop");
		write("angular/package.json", "{}");
		zip("angular/package.json", "angular/src/main.ts");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void buildLeavesZipOfUploadedSourcesInWorkFolder() throws IOException {
		assertEquals(0, run(SOURCES, BUILD));
		List<String> names = new ArrayList<>();
		try(ZipInputStream in = new ZipInputStream(new FileInputStream(file(BUILD)))) {
			for(ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				names.add(entry.getName());
			}
		}
		// The expected names are the uploaded zip's entries, in their order, under dist/.
		assertEquals(Arrays.asList("dist/angular/package.json", "dist/angular/src/main.ts"), names);
	}

	@Test
	public void refusedRequestStopsTheRun() {
		// NPM before any upload gets 409 from the server, so the run stops with 1 and BUILD never
		// writes its zip; after SOURCES the same NPM succeeds.
		assertEquals(1, run(NPM, BUILD));
		assertTrue(err, err.contains("409: no sources uploaded for shop"));
		assertFalse(file(BUILD).exists());
		assertEquals(0, run(SOURCES, NPM));
		assertTrue(out, out.contains(NPM + ": npm install done for shop"));
	}

	@Test
	public void serveIsNeverUpToDateAndStopEndsIt() {
		// --trust-all comes first here; the runner removes it before reading the URL and folder.
		assertEquals(0, run("--trust-all", SOURCES, NPM, SERVE, STOP));
		assertTrue(out, out.contains("serving [shop]") && out.contains("stopped [shop]"));
		assertEquals(0, run(SOURCES, SERVE));
		// Only SOURCES is expected to be skipped: SERVE runs again although it ran before.
		assertEquals(SOURCES, skipped());
		assertTrue(out, out.contains(SERVE + ": serving [shop]"));
	}

	@Test
	public void changedSourcesOrLaterRunTaskMakeTasksRunAgain() throws Exception {
		assertEquals(0, run(SOURCES, NPM, BUILD));
		assertEquals(0, run(SOURCES, NPM, BUILD));
		// A second identical run changes nothing, so all three are skipped.
		assertEquals(SOURCES + " " + NPM + " " + BUILD, skipped());
		// The pause makes the rewritten file's modification time later than the recorded run
		// start, which is taken in milliseconds.
		Thread.sleep(10);
		write("angular/package.json", "{\"name\":\"shop\"}");
		assertEquals(0, run(SOURCES, NPM, BUILD));
		assertEquals(SOURCES + " " + BUILD, skipped());
		Thread.sleep(10);
		// Rewriting angular.zip is expected to rerun SOURCES, and through its later run NPM and
		// BUILD as well.
		zip("angular/package.json");
		assertEquals(0, run(SOURCES, NPM, BUILD));
		assertEquals("", skipped());
		assertEquals(0, run(STOP, NPM));
		assertEquals("", skipped());
	}

	@Test
	public void unknownTaskIdStopsTheRun() {
		assertEquals(1, run(SOURCES, "dev.angular.nothing", BUILD));
		assertTrue(err, err.contains("unknown task id: dev.angular.nothing"));
		assertFalse(file(BUILD).exists());
	}

	@Test
	public void unreachableServerFails() {
		// With the server gone the first task fails on the connection; STOP is never attempted, so
		// its id never appears in err.
		server.stop(0);
		assertEquals(1, run(SERVE, STOP));
		assertTrue(err, err.contains(SERVE + " failed: java.net.ConnectException"));
		assertFalse(err, err.contains(STOP));
	}

	/** Runs the program on the work folder; keeps what it printed in out and err. */
	private int run(String... ids) {
		// Arguments are the URL, the work folder, then the ids as given; a flag passed among the
		// ids still reaches the runner.
		List<String> args = new ArrayList<>(Arrays.asList(url, temp.getRoot().getPath()));
		args.addAll(Arrays.asList(ids));
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream(), errBytes = new ByteArrayOutputStream();
		PrintStream systemOut = System.out, systemErr = System.err;
		System.setOut(new PrintStream(outBytes, true));
		System.setErr(new PrintStream(errBytes, true));
		// The finally block restores the streams and keeps the captured text even if run throws.
		try {
			return DevTaskRunner.run(args.toArray(new String[0]));
		} finally {
			System.setOut(systemOut);
			System.setErr(systemErr);
			out = outBytes.toString();
			err = errBytes.toString();
		}
	}

	/** The ids of the tasks the last run skipped, in run order. */
	private String skipped() {
		// A line "id: skipped, up to date" becomes its id and any other line becomes empty;
		// whitespace runs then collapse to one space. For example, "a: skipped, up to date\nb:
		// done" gives "a".
		return out.replaceAll("(?m)^(\\S+): skipped, up to date$|^.*$", "$1").replaceAll("\\s+", " ").trim();
	}

	private File file(String path) {
		return new File(temp.getRoot(), path);
	}

	private void write(String path, String content) throws IOException {
		// Creates missing parent folders so nested paths such as angular/package.json can be
		// written.
		file(path).getParentFile().mkdirs();
		Files.write(file(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** Writes angular.zip holding the entries, each with its name as content. */
	private void zip(String... entries) throws IOException {
		// Each call replaces angular.zip, so zip("angular/package.json") leaves a one-entry
		// archive.
		try(ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file("angular.zip")))) {
			for(String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				zip.write(entry.getBytes(StandardCharsets.UTF_8));
			}
		}
	}

}
