/*
 * Contract between the subscription list screen and its presenter. onShow loads the offers,
 * subscribe buys by list index, and View receives the list and the purchase update.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;

import java.util.List;

import ru.pelraro.logic.subscription.SubscriptionPeriod;

public interface SubscriptionListPresenter {

    void onShow();

    /**
     * The index is a position in the list last passed to showSubscriptions.
     */
    void subscribe(Activity activity, int index);

    interface View {

        void showSubscriptions(List subscriptions);

        void showCurrentSubscription();
    }

    interface ViewModel {

        String getTitle();

        String getPrice();

        SubscriptionPeriod getPeriod();
    }
}
