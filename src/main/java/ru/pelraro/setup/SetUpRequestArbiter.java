/*
 * Registers a lazily built RequestArbiter that runs requests through a MailExecutorServiceFactory
 * given the application's analytics.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.MailExecutorServiceFactory;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

class SetUpRequestArbiter extends SetUpServiceLazy<RequestArbiter> {

    protected SetUpRequestArbiter() {
        super(RequestArbiter.class);
    }

    @Override
    public RequestArbiter onCreateServiceImpl(MailApplication application) {
        RequestArbiter requestArbiter = new RequestArbiter(new MailExecutorServiceFactory(application, MailAppDependencies.analytics(application)));
        // Hands the arbiter to ExecutorSelectors as part of creation. Because registration is
        // lazy, this happens only when the locator initialises the arbiter, not during setUp.
        ExecutorSelectors.setRequestArbiter(requestArbiter);
        return requestArbiter;
    }

}
