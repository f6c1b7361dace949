/*
 * Sends the inherited request to the angular/npm-install action path. It adds the project's
 * package.json to the source set, and the stop and sources task IDs to the sources it checks.
 */
package com.elrorio.pas.compiler.dev.module.tasks.angular;

import ch.e2e.builder.compiler.build.tasks.source.SourceManager;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.client.Client;

public class DevAngularNpmInstallTask extends DevAngularDeployInfoTask {

	public static final String TASK_ID = "dev.angular.npmInstall";

	public static Boolean select(String id) {
		return id.equals(TASK_ID);
	}

	public DevAngularNpmInstallTask(SourceManager sourceManager, String id, Client client) {
		super(sourceManager, id, client);
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<>();
		result.add("angular/package.json");
		result.addAll(super.getSourceSet());
		return result;
	}

	@Override
	protected Set<String> getSourcesToCheck() {
		// Adds to the set the parent returns instead of a new copy, so that set must be mutable or
		// add throws.
		Set<String> result = super.getSourcesToCheck();
		result.add(DevAngularStopTask.TASK_ID);
		result.add(DevAngularSourceTask.TASK_ID);
		return result;
	}

	@Override
	protected String getActionPath() {
		return "angular/npm-install";
	}
}
