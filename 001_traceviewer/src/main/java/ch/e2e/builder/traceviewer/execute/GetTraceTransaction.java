package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.trace.testcase.AbstractAsynchronousTestcase;
import ch.e2e.builder.trace.testcase.uml.State;
import ch.e2e.builder.trace.testcase.uml.UmlObject;
import ch.e2e.builder.trace.testcase.uml.UmlObjectFactory;
import ch.e2e.builder.trace.testcase.uml.UmlTree;
import ch.e2e.builder.trace.tree.RefreshAsynchronousTreeEvent;
import ch.e2e.builder.traceviewer.TraceViewer;
import ch.e2e.event.EventController;

import java.io.File;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Capable of handling a user-triggered trace request.
 */
public class GetTraceTransaction extends AsynchronousTransaction {
    /**
     * Constructs a new transaction object for a trace request.
     *
     * @param module
     *            The trace viewer module to be used as context of the created
     *            transaction object.
     */
    public GetTraceTransaction(TraceViewer module) {
        super(module);
    }

    /**
     * Sets the transaction result during {@link AsynchronousTransaction}
     * execution.
     *
     * @param transactionResult
     *            The transaction result.
     */
    @Override
    public void setTransactionResult(Object transactionResult) {
        super.setTransactionResult(transactionResult);

        GetTraceRequest request = (GetTraceRequest) transactionResult;
        AbstractAsynchronousTestcase testcase = request.getSource();
        Document response = request.getResponse();

        // Without a response the test case is left unchanged and the tree is not refreshed.
        if (response != null) {
            // The response is stored first and composite states are expanded afterwards. The tree
            // refresh fires only after both steps.
            testcase.setResponse(response);
            handleCompositeStates(testcase);

            // Update the test case in the tree view
            EventController.fire(new RefreshAsynchronousTreeEvent(this, testcase));
        }
    }

    /**
     * Handles states of a test's UML model: for each {@link State} whose
     * diagram file exists in the test case's trace folder, the diagram's
     * objects are added as children of the state.
     */
    private void handleCompositeStates(AbstractAsynchronousTestcase testcase) {
        UmlTree model = testcase.getUmlTree();

        if (model != null) {
            List<State> states = model.getStates();
            for (State state : states) {
                // The diagram file is the state's filename plus ".xml" in the trace folder, e.g.
                // state file "Login" gives "Login.xml". States without such a file keep their
                // children as they are.
                File compositeStateFile = new File(testcase.getTraceFolder(), (state.getFilename() + ".xml"));
                if (compositeStateFile.exists()) {
                    UmlObject compositeState = UmlObjectFactory.createUmlObject(compositeStateFile);
                    for (int i = 0; i < compositeState.getChildCount(); i++) {
                        // Each top-level child of the loaded diagram becomes a child of the state.
                        UmlObject umlObject = (UmlObject) compositeState.getChild(i);
                        state.addChild(umlObject);
                    }
                }
            }
        }
    }
}
