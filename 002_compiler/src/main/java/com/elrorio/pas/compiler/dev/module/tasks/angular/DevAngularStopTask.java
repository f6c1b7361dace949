/*
 * Sends the inherited request to the angular/stop action path, adding angular/package.json to the
 * entries inherited from the parent's source set. The npm-install task lists this task's ID among
 * the sources it checks.
 */
package com.elrorio.pas.compiler.dev.module.tasks.angular;

import ch.e2e.builder.compiler.build.tasks.source.SourceManager;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.client.Client;

public class DevAngularStopTask extends DevAngularTask {

	public static final String TASK_ID = "dev.angular.stop";

	public static Boolean select(String id) {
		return id.equals(TASK_ID);
	}

	public DevAngularStopTask(SourceManager sourceManager, String id, Client client) {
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
	protected String getActionPath() {
		return "angular/stop";
	}
}
