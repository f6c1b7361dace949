/* Stand-in for the host trace framework's tab of a view. */
package ch.e2e.builder.trace.gui.testcase;

/**
 * A tab that can be printed.
 */
public interface TabbedView {
    Object getPrintableObject();
}
