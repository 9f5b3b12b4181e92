/*
 * Declares the subscription operations the app uses: checking for and reading a purchase, listing
 * the catalogue, and starting a purchase whose completion is reported through
 * PurchaseUpdateListener.
 */
package ru.pelraro.logic.subscription;

import android.app.Activity;

import java.util.List;

public interface SubscriptionManager {
    boolean hasSubscription();

    List getAvailableSubscriptions();

    PurchasedSubscription getPurchasedSubscription();

    void subscribe(Activity activity, String id, PurchaseUpdateListener updateListener);

    interface PurchaseUpdateListener {
        void onPurchaseUpdated();
    }
}
