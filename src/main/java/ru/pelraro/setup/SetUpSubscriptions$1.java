/*
 * Listener that, once waiting for the actual configuration finishes, pushes that configuration's
 * subscription list into the subscription manager.
 */
package ru.pelraro.setup;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.subscription.SubscriptionManagerImpl;

class SetUpSubscriptions$1 implements InitConfigurationRepoManager.LoadActualConfigurationListener {
        SubscriptionManagerImpl subscriptionManager;

        Configuration configuration;

        @Override
        public void onWaitingDone() {
            // Both fields are read when the callback fires, so they must be set before
            // onWaitingDone is called.
            subscriptionManager.updateAvailableSubscriptions(configuration.getSubscriptionList());
        }
    }
