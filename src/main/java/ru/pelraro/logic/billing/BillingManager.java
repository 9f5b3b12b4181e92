/*
 * Contract for subscription billing: callers query products and owned purchases, start purchase or
 * upgrade flows from an Activity, and register listeners for purchase updates. One-shot calls
 * answer through BillingListener, and ongoing updates arrive through PurchasesListener.
 */
package ru.pelraro.logic.billing;

import android.app.Activity;

import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.logic.subscription.Subscription;

public interface BillingManager {

    void requestSubscriptions(List<String> productIds, BillingListener<List<Subscription>> listener);

    void requestPurchaseInfo(BillingListener<List<PurchaseInfo>> listener);

    void replaceSubscription(Activity host, String productId, String currentPurchaseToken,
                             BillingListener<Void> listener);

    void subscribe(Activity host, String productId, BillingListener<Void> listener);

    void registerPurchasesListener(PurchasesListener listener);

    void unregisterPurchasesListener(PurchasesListener listener);

    interface BillingListener<T> {
        void onSuccess(T o);

        void onError();
    }

    interface PurchasesListener {
        void onSuccess(List<PurchaseInfo> purchases);

        void onError();

        /**
         * Called when the user backs out of a purchase, kept apart from onError.
         */
        void onCanceled();
    }

}
