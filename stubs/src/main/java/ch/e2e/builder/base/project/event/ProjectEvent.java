/* Stand-in for the desktop host's project event. */
package ch.e2e.builder.base.project.event;

import ch.e2e.builder.base.project.E2EBuilderProject;

import java.util.EventObject;

/**
 * Tells about a project that was opened.
 */
public class ProjectEvent extends EventObject {
    /** The opened project. */
    private final E2EBuilderProject project;

    public ProjectEvent(Object source, E2EBuilderProject project) {
        super(source);
        this.project = project;
    }

    public E2EBuilderProject getProject() {
        return project;
    }
}
