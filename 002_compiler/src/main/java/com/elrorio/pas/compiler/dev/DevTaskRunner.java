/*
 * Parses the command line, builds one REST client, then walks the task ids after the server URL
 * and work folder. Each id becomes a task through createTask, which is skipped when isUpToDate
 * holds and otherwise run against the server. The first failure, unknown id or I/O error ends the
 * run with exit code 1, and the client is closed on every path.
 */
package com.elrorio.pas.compiler.dev;

import ch.e2e.builder.compiler.build.tasks.source.SourceManager;
import com.elrorio.pas.compiler.base.client.ClientFactory;
import com.elrorio.pas.compiler.dev.module.tasks.angular.DevAngularBuildTask;
import com.elrorio.pas.compiler.dev.module.tasks.angular.DevAngularNpmInstallTask;
import com.elrorio.pas.compiler.dev.module.tasks.angular.DevAngularServeTask;
import com.elrorio.pas.compiler.dev.module.tasks.angular.DevAngularSourceTask;
import com.elrorio.pas.compiler.dev.module.tasks.angular.DevAngularStopTask;
import com.elrorio.pas.compiler.dev.module.tasks.angular.DevAngularTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.client.Client;

/**
 * Runs the named dev tasks in order against the Angular dev server, skipping those up to date;
 * stops at the first failure.
 */
public class DevTaskRunner {

	public static void main(String[] args) {
		System.exit(run(args));
	}

	/**
	 * Returns the exit code: 0 when every task ran or was skipped.
	 */
	public static int run(String[] args) {
		List<String> arguments = new ArrayList<>(Arrays.asList(args));
		// remove returns true when the flag was present wherever it stood, so afterwards index 0
		// is the URL and index 1 the folder; for example "url dir --trust-all a" becomes [url,
		// dir, a].
		boolean trustAll = arguments.remove("--trust-all");
		// Fewer than three arguments means no task id was given; exit code 2 keeps a usage error
		// apart from a task failure (1).
		if(arguments.size() < 3) {
			System.err.println("usage: DevTaskRunner [--trust-all] <server URL> <work folder> <task id>...");
			return 2;
		}
		Client client = ClientFactory.createClient(trustAll);
		try {
			SourceManager sourceManager = new SourceManager(new File(arguments.get(1)));
			for(String id : arguments.subList(2, arguments.size())) {
				// An unknown id throws IllegalArgumentException, caught below: tasks before it
				// have already run and none after it start.
				DevAngularTask task = createTask(sourceManager, id, client);
				if(task.isUpToDate()) {
					System.out.println(id + ": skipped, up to date");
				} else if(!task.run(arguments.get(0))) {
					return 1;
				}
			}
			return 0;
		} catch(IllegalArgumentException | IOException e) {
			System.err.println(e.getMessage());
			return 1;
		} finally {
			// Runs on each return path as well, including the early returns inside the loop.
			client.close();
		}
	}

	/**
	 * The first task class whose select accepts the id wins, so the order of these checks decides
	 * if two accept the same id.
	 */
	private static DevAngularTask createTask(SourceManager sourceManager, String id, Client client) {
		if(DevAngularSourceTask.select(id)) {
			return new DevAngularSourceTask(sourceManager, id, client);
		} else if(DevAngularNpmInstallTask.select(id)) {
			return new DevAngularNpmInstallTask(sourceManager, id, client);
		} else if(DevAngularServeTask.select(id)) {
			return new DevAngularServeTask(sourceManager, id, client);
		} else if(DevAngularStopTask.select(id)) {
			return new DevAngularStopTask(sourceManager, id, client);
		} else if(DevAngularBuildTask.select(id)) {
			return new DevAngularBuildTask(sourceManager, id, client);
		}
		throw new IllegalArgumentException("unknown task id: " + id);
	}

}
