package ch.e2e.builder.compiler.build.tasks.source;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The work folder of the tasks and the record of when each task last ran, kept in the work folder
 * so that a later run of the program sees it.
 */
public class SourceManager {

	/** The file in the work folder holding the run records. */
	public static final String RUNS_FILE = "task-runs.properties";

	/** The folder the tasks read their sources from and write their results to. */
	private final File workFolder;

	/** Task id to the start time (ms) of its last successful run. */
	private final Properties runs = new Properties();

	public SourceManager(File workFolder) throws IOException {
		this.workFolder = workFolder;
		File runsFile = new File(workFolder, RUNS_FILE);
		if(runsFile.exists()) {
			try(InputStream input = new FileInputStream(runsFile)) {
				runs.load(input);
			}
		}
	}

	public File getWorkFolder() {
		return workFolder;
	}

	/**
	 * Returns 0 for a task that never ran.
	 */
	public long getLastRun(String taskId) {
		return Long.parseLong(runs.getProperty(taskId, "0"));
	}

	public void recordRun(String taskId, long started) throws IOException {
		runs.setProperty(taskId, Long.toString(started));
		try(OutputStream output = new FileOutputStream(new File(workFolder, RUNS_FILE))) {
			runs.store(output, "start time of each task's last successful run");
		}
	}

}
