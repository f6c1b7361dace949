/* Stand-in for the host trace framework's tree node of testcases. */
package ch.e2e.builder.trace.testcase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.TreeNode;

/**
 * A named node of a testcase tree; its children are kept by name, in name order.
 */
public abstract class TestcaseObject implements TreeNode {
    /** The node's name. */
    private String name;

    /** The parent node, or {@code null}. */
    private TestcaseObject parent;

    /** The children by name. */
    private final Map<String, TestcaseObject> children = new TreeMap<String, TestcaseObject>();

    protected TestcaseObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Renames the node, keeping it under its parent.
     */
    public void setName(String name) {
        TestcaseObject oldParent = parent;
        if (oldParent != null) {
            oldParent.removeChild(this);
        }
        this.name = name;
        if (oldParent != null) {
            oldParent.addChild(this);
        }
    }

    public Map<String, TestcaseObject> getChildren() {
        return children;
    }

    public void addChild(TestcaseObject child) {
        child.parent = this;
        children.put(child.getName(), child);
    }

    public void removeChild(TestcaseObject child) {
        children.remove(child.getName());
        child.parent = null;
    }

    public void removeAllChildren() {
        for (TestcaseObject child : new ArrayList<TestcaseObject>(children.values())) {
            removeChild(child);
        }
    }

    public int getIndexOfChild(TreeNode child) {
        return new ArrayList<TestcaseObject>(children.values()).indexOf(child);
    }

    /**
     * @return The nodes from the root down to this one.
     */
    public TestcaseObject[] getPath() {
        List<TestcaseObject> path = new ArrayList<TestcaseObject>();
        for (TestcaseObject node = this; node != null; node = node.parent) {
            path.add(0, node);
        }
        return path.toArray(new TestcaseObject[path.size()]);
    }

    public TreeNode getChildAt(int childIndex) {
        return new ArrayList<TestcaseObject>(children.values()).get(childIndex);
    }

    public int getChildCount() {
        return children.size();
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getIndex(TreeNode node) {
        return getIndexOfChild(node);
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public Enumeration<? extends TreeNode> children() {
        return Collections.enumeration(children.values());
    }

    @Override
    public String toString() {
        return name;
    }
}
