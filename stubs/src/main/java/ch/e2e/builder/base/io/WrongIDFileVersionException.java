/* Stand-in for the desktop host's error about a project ID file of another version. */
package ch.e2e.builder.base.io;

/**
 * Thrown when a project file has a version the host does not read.
 */
public class WrongIDFileVersionException extends RuntimeException {
}
