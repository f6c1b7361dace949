/* Stand-in for the host trace framework's transaction that performs a request. */
package ch.e2e.builder.trace.request;

import ch.e2e.builder.base.application.abstracts.AbstractTransaction;
import ch.e2e.builder.base.module.E2EBuilderModule;

import org.w3c.dom.Document;

/**
 * Performs the request it is given as data, stores the response in it and hands the request on
 * as the transaction result; an error is shown.
 */
public abstract class AbstractRequestTransaction extends AbstractTransaction {
    protected AbstractRequestTransaction(E2EBuilderModule module) {
        super(module);
    }

    @Override
    public Object doTransaction(Object data) throws Exception {
        AbstractRequest<?> request = (AbstractRequest<?>) data;
        request.setResponse(performRequest(request));
        return request;
    }

    @Override
    public boolean doErrorHandling(Throwable t) {
        showError(t);
        return true;
    }

    protected abstract Document performRequest(AbstractRequest request) throws Exception;

    protected abstract void showError(Throwable t);
}
