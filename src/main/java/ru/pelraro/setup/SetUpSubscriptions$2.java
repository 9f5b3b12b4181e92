/*
 * Visibility listener that refreshes the purchased subscription each time the app comes to the
 * foreground.
 */
package ru.pelraro.setup;

import android.app.Activity;

import ru.pelraro.logic.subscription.SubscriptionManagerImpl;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

class SetUpSubscriptions$2 implements StackedActivityLifecycleHandler.AppVisibilityListener {
        SubscriptionManagerImpl subscriptionManager;

        @Override
        public void onForeground(Activity activity) {
            subscriptionManager.updatePurchasedSubscription();
        }

        /**
         * Nothing happens when the app goes to the background; only the foreground transition
         * triggers a refresh.
         */
        @Override
        public void onBackground(Activity activity) {

        }
    }
