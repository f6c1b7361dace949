package com.elrorio.pas.compiler.dev.module.tasks.angular;

import ch.e2e.builder.compiler.build.tasks.source.SourceManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.HttpMethod;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * A task that calls one action of the Angular dev server. Its source set holds paths relative to
 * the work folder and ids of other tasks.
 */
public abstract class DevAngularTask {

	private static final MediaType[] ACCEPTED_MEDIA_TYPES = { MediaType.TEXT_PLAIN_TYPE };

	/** The work folder and the run records. */
	private final SourceManager sourceManager;

	/** The task id; the task's runs are recorded under it. */
	private final String id;

	/** Sends the requests. */
	private final Client client;

	/** Whether the current run failed; set by handleError. */
	private boolean failed;

	public DevAngularTask(SourceManager sourceManager, String id, Client client) {
		this.sourceManager = sourceManager;
		this.id = id;
		this.client = client;
	}

	protected Set<String> getSourceSet() {
		return new HashSet<>();
	}

	protected Set<String> getSourcesToCheck() {
		return new HashSet<>(getSourceSet());
	}

	protected abstract String getActionPath();

	protected String getMethod() {
		return HttpMethod.POST;
	}

	/**
	 * Null: the request has no body.
	 */
	protected Entity<?> getEntity() {
		return null;
	}

	protected MediaType[] getAcceptedMediaTypes() {
		return ACCEPTED_MEDIA_TYPES;
	}

	protected WebTarget getTarget(String serverUrl) throws IOException {
		return client.target(serverUrl).path(getActionPath());
	}

	protected SourceManager getSourceManager() {
		return sourceManager;
	}

	/**
	 * Up to date when the task ran before and since then no file entry of its sources to check was
	 * modified and no task-id entry ran.
	 */
	public boolean isUpToDate() {
		long lastRun = sourceManager.getLastRun(id);
		if(lastRun == 0) {
			return false;
		}
		for(String source : getSourcesToCheck()) {
			if(new File(sourceManager.getWorkFolder(), source).lastModified() > lastRun || sourceManager.getLastRun(source) > lastRun) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Calls the task's action on the server and records the run if it succeeded; failures go to
	 * handleError.
	 */
	public boolean run(String serverUrl) {
		long started = System.currentTimeMillis();
		failed = false;
		try {
			handleResponse(getTarget(serverUrl).request(getAcceptedMediaTypes()).method(getMethod(), getEntity()));
			if(!failed) {
				sourceManager.recordRun(id, started);
			}
		} catch(Exception e) {
			handleError(e);
		}
		return !failed;
	}

	protected void handleResponse(Response response) {
		String message = response.readEntity(String.class);
		if(isSuccessful(response)) {
			System.out.println(id + ": " + message);
		} else {
			handleError(new IOException("server answered " + response.getStatus() + ": " + message));
		}
	}

	protected boolean isSuccessful(Response response) {
		return response.getStatusInfo().getFamily() == Response.Status.Family.SUCCESSFUL;
	}

	protected void handleError(Exception e) {
		failed = true;
		System.err.println(id + " failed: " + e.getMessage());
	}

	/**
	 * The destination file is the work folder's file named by the task id.
	 */
	protected void writeToDestinationFile(InputStream input) throws IOException {
		File destination = new File(sourceManager.getWorkFolder(), id);
		Files.copy(input, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.out.println(id + ": wrote " + destination);
	}

}
