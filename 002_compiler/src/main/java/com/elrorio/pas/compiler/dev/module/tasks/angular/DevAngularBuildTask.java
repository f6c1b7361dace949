/*
 * Requests a zipped Angular build from a remote service and saves the returned archive. The
 * overrides supply the action path, the accepted zip media type and the source set. handleResponse
 * streams a successful body into the destination file and passes any other response back to the
 * parent's handling.
 */
package com.elrorio.pas.compiler.dev.module.tasks.angular;

import ch.e2e.builder.compiler.build.tasks.source.SourceManager;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.client.Client;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class DevAngularBuildTask extends DevAngularDeployInfoTask {

	public static final String TASK_ID = "dev.angular.build.zip";

	private static final String ACTION_PATH = "angular/build";

	private static final MediaType[] ACCEPTED_MEDIA_TYPES = { new MediaType("application", "zip") };

	/**
	 * Matches only the exact ID, and a null id throws NullPointerException.
	 */
	public static Boolean select(String id) {
		return id.equals(TASK_ID);
	}

	public DevAngularBuildTask(SourceManager sourceManager, String id, Client client) {
		super(sourceManager, id, client);
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> sourceSet = new HashSet<>();
		sourceSet.add(DevAngularSourceTask.TASK_ID);
		sourceSet.addAll(super.getSourceSet());
		return sourceSet;
	}

	@Override
	protected String getActionPath() {
		return ACTION_PATH;
	}

	@Override
	protected MediaType[] getAcceptedMediaTypes() {
		return ACCEPTED_MEDIA_TYPES;
	}

	@Override
	protected void handleResponse(Response response) {
		if(isSuccessful(response)) {
			downloadAngularBuild(response);
		} else {
			super.handleResponse(response);
		}
	}

	private void downloadAngularBuild(Response response) {
		// The try-with-resources closes the entity stream even when writing fails, and any
		// exception, including one from closing, goes to handleError instead of propagating.
		try(InputStream input = response.readEntity(InputStream.class)) {
			writeToDestinationFile(input);
		} catch(Exception e){
			handleError(e);
		}
	}

}
