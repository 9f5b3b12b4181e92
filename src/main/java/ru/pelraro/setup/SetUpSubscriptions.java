/*
 * Lazily provides the SubscriptionManager service as a SubscriptionManagerStub built with no
 * arguments.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.subscription.SubscriptionManager;
import ru.pelraro.logic.subscription.SubscriptionManagerStub;

class SetUpSubscriptions extends SetUpServiceLazy<SubscriptionManager> {
    protected SetUpSubscriptions() {
        super(SubscriptionManager.class);
    }

    @Override
    public SubscriptionManager onCreateServiceImpl(MailApplication application) {
        // The stub is returned as is; the application argument passed in is not used.
        final SubscriptionManagerStub subscriptionManager = new SubscriptionManagerStub();
        return subscriptionManager;
    }
}
