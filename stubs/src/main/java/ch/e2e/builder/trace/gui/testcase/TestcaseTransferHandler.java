/* Stand-in for the host trace framework's copy, paste and drag of testcases in a tree. */
package ch.e2e.builder.trace.gui.testcase;

import ch.e2e.builder.trace.gui.tree.TestcaseTreeEvent;
import ch.e2e.builder.trace.gui.tree.TestcaseTreeListener;
import ch.e2e.builder.trace.testcase.AbstractSynchronousTestcase;
import ch.e2e.builder.trace.testcase.TestcaseContainer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Copies the selected testcase of a tree into the container it is pasted or dropped on, through
 * the listener's {@code copyTestcase}.
 */
public class TestcaseTransferHandler extends TransferHandler {
    /** Flavor of a testcase within this program. */
    private static final DataFlavor TESTCASE_FLAVOR = new DataFlavor(AbstractSynchronousTestcase.class, "testcase");

    private final TestcaseTreeListener listener;

    public TestcaseTransferHandler(TestcaseTreeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        TreePath path = ((JTree) c).getSelectionPath();
        if (path == null || !(path.getLastPathComponent() instanceof AbstractSynchronousTestcase)) {
            return null;
        }
        final Object testcase = path.getLastPathComponent();
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { TESTCASE_FLAVOR };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return TESTCASE_FLAVOR.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) {
                    throw new UnsupportedFlavorException(flavor);
                }
                return testcase;
            }
        };
    }

    @Override
    public boolean canImport(TransferSupport support) {
        return support.isDataFlavorSupported(TESTCASE_FLAVOR) && getTarget(support) != null;
    }

    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        try {
            AbstractSynchronousTestcase testcase = (AbstractSynchronousTestcase) support.getTransferable()
                    .getTransferData(TESTCASE_FLAVOR);
            listener.copyTestcase(new TestcaseTreeEvent(support.getComponent(), testcase, getTarget(support)));
            return true;
        } catch (UnsupportedFlavorException | IOException e) {
            return false;
        }
    }

    /**
     * The container dropped on, or for a paste the selected one.
     */
    private static TestcaseContainer getTarget(TransferSupport support) {
        TreePath path = support.isDrop() ? ((JTree.DropLocation) support.getDropLocation()).getPath()
                : ((JTree) support.getComponent()).getSelectionPath();
        return path != null && path.getLastPathComponent() instanceof TestcaseContainer
                ? (TestcaseContainer) path.getLastPathComponent() : null;
    }
}
