/* Stand-in for the host utilities' tree component. */
package ch.e2e.swing;

import java.awt.GraphicsEnvironment;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The tree component of the host's views; without a screen it offers no dragging.
 */
public class Tree extends JTree {
    public Tree(TreeModel model) {
        super(model);
    }

    @Override
    public void setDragEnabled(boolean enabled) {
        super.setDragEnabled(enabled && !GraphicsEnvironment.isHeadless());
    }
}
