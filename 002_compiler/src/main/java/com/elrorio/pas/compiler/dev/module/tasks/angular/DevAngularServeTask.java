/*
 * Asks the remote service to serve the Angular app through the angular/serve action, naming the
 * npm-install and sources task IDs in its source set.
 */
package com.elrorio.pas.compiler.dev.module.tasks.angular;

import ch.e2e.builder.compiler.build.tasks.source.SourceManager;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.client.Client;

public class DevAngularServeTask extends DevAngularTask {

	public static final String TASK_ID = "dev.angular.serve";

	public static Boolean select(String id) {
		return id.equals(TASK_ID);
	}

	public DevAngularServeTask(SourceManager sourceManager, String id, Client client) {
		super(sourceManager, id, client);
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<>();
		result.add(DevAngularNpmInstallTask.TASK_ID);
		result.add(DevAngularSourceTask.TASK_ID);
		result.addAll(super.getSourceSet());
		return result;
	}

	@Override
	protected String getActionPath() {
		return "angular/serve";
	}

	@Override
	public boolean isUpToDate() {
		return false;
	}

}
