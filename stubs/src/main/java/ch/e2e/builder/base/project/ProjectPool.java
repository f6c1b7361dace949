/* Stand-in for the desktop host's pool of open projects: one open project at a time. */
package ch.e2e.builder.base.project;

import ch.e2e.builder.base.project.event.ProjectEvent;
import ch.e2e.builder.base.project.event.ProjectListener;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens and saves the current project and tells the listeners about an opened one.
 */
public final class ProjectPool {
    /** The host's single pool. */
    private static final ProjectPool INSTANCE = new ProjectPool();

    /** Listeners told about opened projects. */
    private final List<ProjectListener> listeners = new ArrayList<ProjectListener>();

    /** The open project, or {@code null}. */
    private E2EBuilderProject project;

    public static ProjectPool getInstance() {
        return INSTANCE;
    }

    public E2EBuilderProject getProject() {
        return project;
    }

    public void addProjectListener(ProjectListener listener) {
        listeners.add(listener);
    }

    public void openProject(File projectHome) throws IOException {
        project = new E2EBuilderProject(projectHome);
        ProjectEvent event = new ProjectEvent(this, project);
        for (ProjectListener listener : new ArrayList<ProjectListener>(listeners)) {
            listener.projectOpened(event);
        }
    }

    public void saveProject() {
        try {
            if (project != null) {
                project.save();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
