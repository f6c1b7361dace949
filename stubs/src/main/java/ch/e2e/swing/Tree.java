/* Stand-in for the host utilities' tree component. */
package ch.e2e.swing;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The tree component of the host's views.
 */
public class Tree extends JTree {
    public Tree(TreeModel model) {
        super(model);
    }
}
