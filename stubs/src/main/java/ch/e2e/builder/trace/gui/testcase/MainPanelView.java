/* Stand-in for the host trace framework's view of the main panel. */
package ch.e2e.builder.trace.gui.testcase;

import javax.swing.JPanel;

/**
 * A view of the main panel that shows one node of a testcase tree.
 */
public abstract class MainPanelView extends JPanel {
    public abstract void refresh();

    public abstract Object getPrintableObject();

    public abstract Object getRoot();

    public abstract void setRoot(Object root);
}
