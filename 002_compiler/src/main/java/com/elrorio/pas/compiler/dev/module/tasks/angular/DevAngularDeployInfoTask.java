package com.elrorio.pas.compiler.dev.module.tasks.angular;

import ch.e2e.builder.compiler.build.tasks.source.SourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;

/**
 * A task for one application on the server, named by the work folder's deploy info.
 */
public abstract class DevAngularDeployInfoTask extends DevAngularTask {

	/** The deploy info file in the work folder; its properties go with each request. */
	public static final String DEPLOY_INFO = "deploy-info.properties";

	public DevAngularDeployInfoTask(SourceManager sourceManager, String id, Client client) {
		super(sourceManager, id, client);
	}

	@Override
	protected Set<String> getSourceSet() {
		Set<String> result = super.getSourceSet();
		result.add(DEPLOY_INFO);
		return result;
	}

	/**
	 * Adds each deploy info property as a query parameter.
	 */
	@Override
	protected WebTarget getTarget(String serverUrl) throws IOException {
		Properties deployInfo = new Properties();
		try(InputStream input = new FileInputStream(new File(getSourceManager().getWorkFolder(), DEPLOY_INFO))) {
			deployInfo.load(input);
		}
		WebTarget target = super.getTarget(serverUrl);
		for(String name : deployInfo.stringPropertyNames()) {
			target = target.queryParam(name, deployInfo.getProperty(name));
		}
		return target;
	}

}
