/* Stand-in for the desktop host's project listener. */
package ch.e2e.builder.base.project.event;

/**
 * Told when a project is opened.
 */
public interface ProjectListener {
    void projectOpened(ProjectEvent e);
}
