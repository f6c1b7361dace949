package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.traceviewer.Logging;
import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;
import ch.e2e.builder.traceviewer.testcase.Identifier;
import ch.e2e.builder.traceviewer.tree.menu.RefreshIdentifiersEvent;
import ch.e2e.event.EventController;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import net.sf.saxon.xpath.XPathEvaluator;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Capable of handling a user-triggered asynchronous identifiers request.
 */
public class GetIdentifiersTransaction extends AsynchronousTransaction {
    /** XPath expression selecting test case identifiers. */
    private static final String XPATH_IDENTIFIERS = "Trace/Identifiers/*";

    /** XPath expression selecting test case identifiers. */
    private static XPathExpression identifiersExpression;
    static {
        // Compiled once per class. If compiling fails the expression stays null, and later
        // evaluations throw NullPointerException, which getIdentifiers does not catch.
        try {
            XPath xpath = new XPathEvaluator();
            identifiersExpression = xpath.compile(XPATH_IDENTIFIERS);
        } catch (XPathException e) {
            Logging.logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            Logging.logger.throwing(GetIdentifiersTransaction.class.getName(), "", e);
        }
    }

    /**
     * Constructs a new transaction object for an asynchronous identifiers
     * request.
     *
     * @param module
     *            The asynchronous logging module to be used as context of the
     *            created transaction object.
     */
    public GetIdentifiersTransaction(E2EBuilderModule module) {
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

        AsynchronousRequest request = (AsynchronousRequest) transactionResult;
        AbstractAsyncTestcaseFolder testcaseFolder = request.getSource();
        Document response = request.getResponse();

        // Without a response the folder keeps its previous identifiers and no refresh event is
        // fired.
        if (response != null) {
            List<Identifier> identifiers = getIdentifiers(testcaseFolder, response);

            testcaseFolder.setIdentifiers(identifiers);

            // Update identifiers in the tree view
            EventController.fire(new RefreshIdentifiersEvent(this, testcaseFolder));
        }
    }

    /**
     * Extracts test case identifiers from the given response {@link Document}.
     *
     * @param testcaseFolder
     *            The folder the identifiers belong to.
     * @param response
     *            The logging {@link Document} to be analyzed.
     * @return A new {@link List} of {@link Identifier}s.
     */
    private List<Identifier> getIdentifiers(AbstractAsyncTestcaseFolder testcaseFolder, Document response) {
        // A new list is built on every call, and the folder receives this list.
        List<Identifier> identifiers = new ArrayList<Identifier>();

        try {
            // Every child element of Identifiers, whatever its name, becomes one Identifier, in
            // document order.
            NodeList identifiersList =
                    (NodeList) identifiersExpression.evaluate(response, XPathConstants.NODESET);

            for (int i = 0; i < identifiersList.getLength(); i++) {
                identifiers.add(new Identifier(testcaseFolder, identifiersList.item(i)));
            }
        } catch (XPathExpressionException e) {
            // When evaluation fails the list is returned empty. The folder's identifiers are then
            // replaced by an empty list.
            Logging.logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            Logging.logger.throwing(this.getClass().getName(), "", e);
        }

        return identifiers;
    }
}
