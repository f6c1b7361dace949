/*
 * Uploads the zipped Angular sources to the remote service with a PUT to angular/sources.
 * getSourceSet names angular.zip, and getEntity reads that same file from the source manager's
 * work folder, wrapping it as the single part of a multipart form.
 */
package com.elrorio.pas.compiler.dev.module.tasks.angular;

import ch.e2e.builder.compiler.build.tasks.source.SourceManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.HttpMethod;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;

import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.MultiPart;
import org.glassfish.jersey.media.multipart.file.FileDataBodyPart;

public class DevAngularSourceTask extends DevAngularDeployInfoTask {

	/**
	 * Form-data field name given to the uploaded zip part.
	 */
	private static final String ZIP_FILE_BODY_PART_NAME = "zipFile";

	public static final String TASK_ID = "dev.angular.sources";

	public static Boolean select(String id) {
		return id.equals(TASK_ID);
	}

	public DevAngularSourceTask(SourceManager sourceManager, String id, Client client) {
		super(sourceManager, id, client);
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = new HashSet<>();
		result.add("angular.zip");
		result.addAll(super.getSourceSet());
		return result;
	}

	@Override
	protected String getActionPath() {
		return "angular/sources";
	}

	@Override
	protected String getMethod() {
		return HttpMethod.PUT;
	}

	@Override
	protected Entity<?> getEntity() {
		// The file's existence is not checked here, so angular.zip must already be in the work
		// folder when the entity is built.
		File angularSourcesZipFile = getSourceManager().getWorkFolder().toPath().resolve("angular.zip").toFile();
		FileDataBodyPart filePart = new FileDataBodyPart(ZIP_FILE_BODY_PART_NAME, angularSourcesZipFile);
		MultiPart multiPart = new FormDataMultiPart().bodyPart(filePart);
		// Takes the media type from the multipart itself, so the entity's content type matches the
		// form-data body.
		return Entity.entity(multiPart, multiPart.getMediaType());
	}

}
