package ch.e2e.builder.traceviewer.execute;

import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.testcase.TraceSettings;
import ch.e2e.builder.traceviewer.Logging;
import ch.e2e.builder.traceviewer.testcase.AbstractAsyncTestcaseFolder;
import ch.e2e.builder.traceviewer.tree.menu.RefreshConfigurationEvent;
import ch.e2e.event.EventController;

import java.util.Collection;
import java.util.Collections;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathExpression;

import net.sf.saxon.xpath.XPathEvaluator;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Capable of handling a user-triggered asynchronous testcase configuration
 * request.
 */
public class GetConfigurationTransaction extends AsynchronousTransaction {
    /** XPath expression selecting trace level information. */
    private static final String XPATH_TRACE_LEVEL = "Trace/Configuration/TraceLevel";

    /** XPath expression selecting maximum testcases size information. */
    private static final String XPATH_MAX_SIZE = "Trace/Configuration/MaxSize";

    /** XPath expression selecting the inspection list's activities. */
    private static final String XPATH_ACTIVITY = "Trace/Configuration/InspectionList/Activity";

    /** XPath expression selecting the currently inspected identifiers. */
    private static final String XPATH_INSPECTION_IDS =
            "data(" + XPATH_ACTIVITY + ")";

    /** XPath expression selecting trace level information. */
    private static XPathExpression traceLevelExpression;

    /** XPath expression selecting maximum testcases size information. */
    private static XPathExpression maxSizeExpression;

    /** XPath expression selecting the inspection list's activities. */
    private static XPathExpression activityExpression;

    /** XPath expression selecting the currently inspected identifiers. */
    private static XPathExpression inspectionIdsExpression;
    static {
        // The expressions are compiled once per class. If compiling fails they stay null, and the
        // NullPointerException later thrown in setTransactionResult is caught there, leaving a
        // null configuration.
        try {
            XPath xpath = new XPathEvaluator();
            traceLevelExpression = xpath.compile(XPATH_TRACE_LEVEL);
            maxSizeExpression = xpath.compile(XPATH_MAX_SIZE);
            activityExpression = xpath.compile(XPATH_ACTIVITY);
            // data() is an XPath 2.0 function that yields the activities' values rather than their
            // nodes, which needs Saxon's evaluator.
            inspectionIdsExpression = xpath.compile(XPATH_INSPECTION_IDS);
        } catch (XPathException e) {
            Logging.logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            Logging.logger.throwing(GetConfigurationTransaction.class.getName(), "", e);
        }
    }

    /**
     * Constructs a new transaction object for an asynchronous testcase
     * configuration request.
     *
     * @param module
     *            The asynchronous logging module to be used as context of the
     *            created transaction object.
     */
    public GetConfigurationTransaction(E2EBuilderModule module) {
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

        TraceSettings.TraceLevel traceLevel;

        // Without a response the folder's configuration is left untouched and no refresh event is
        // fired.
        if (response != null) {
            try {
                String traceLevelSelected = traceLevelExpression.evaluate(response);
                int maxSize;
                String maxSizeSelected = maxSizeExpression.evaluate(response);
                int numberOfInspectionIds = ((NodeList) activityExpression.evaluate(response, XPathConstants.NODESET)).getLength();
                Collection<String> inspectionIds;

                // A missing TraceLevel element evaluates to an empty string and maps to None. Any
                // other text must match an enum constant name exactly, otherwise valueOf throws.
                if (traceLevelSelected.isEmpty()) {
                    traceLevel = TraceSettings.TraceLevel.None;
                } else {
                    traceLevel = TraceSettings.TraceLevel.valueOf(traceLevelSelected);
                }
                // A missing MaxSize becomes -1. Non-numeric text throws NumberFormatException and
                // ends in a null configuration.
                if (maxSizeSelected.isEmpty()) {
                    maxSize = -1;
                } else {
                    maxSize = Integer.parseInt(maxSizeSelected);
                }

                // The Activity nodes are counted first, so an empty inspection list skips the
                // data() evaluation and uses an immutable empty list.
                if (numberOfInspectionIds == 0) {
                    inspectionIds = Collections.emptyList();
                } else {
                    inspectionIds = (Collection<String>) inspectionIdsExpression.evaluate(response, XPathConstants.NODESET);
                }

                AbstractAsyncTestcaseFolder.Configuration testcaseFolderConfig =
                        new AbstractAsyncTestcaseFolder.Configuration(traceLevel, maxSize, inspectionIds);

                testcaseFolder.setConfiguration(testcaseFolderConfig);
            } catch (Exception e) {
                // Any parsing failure is logged and shown, stores a null configuration, and the
                // refresh event below still fires.
                Logging.logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
                Logging.logger.throwing(this.getClass().getName(), "", e);
                showError(e);
                testcaseFolder.setConfiguration(null);
            }
            EventController.fire(new RefreshConfigurationEvent(this, testcaseFolder));
        }
    }
}
