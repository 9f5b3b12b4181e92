/*
 * Contract for the current-subscription screen: the presenter chooses between a purchased
 * subscription and the empty state, and passes button clicks back to the View for navigation.
 */
package ru.pelraro.ui.fragments.settings;

import ru.pelraro.logic.subscription.SubscriptionPeriod;

public interface SubscriptionPresenter {

    void onShow();

    void onAnotherSubscriptionClick();

    void onSubscriptionsSettingsClick();

    interface View {

        void showSubscription(ViewModel subscription, boolean showOtherSubscription);

        void showEmptyState();

        void onSubscriptionsSettingsClick();

        void onAnotherSubscriptionClick();
    }

    interface ViewModel {

        String getTitle();

        String getPrice();

        SubscriptionPeriod getPeriod();

        /**
         * Epoch milliseconds, which SubscriptionFragment turns into a Date.
         */
        long getPaidUntil();
    }
}
