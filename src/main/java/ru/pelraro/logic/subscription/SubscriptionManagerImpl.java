/*
 * Keeps the app's subscription state in step with a billing backend. Callers load the catalogue
 * with updateAvailableSubscriptions and the current purchase with updatePurchasedSubscription.
 * Both answer asynchronously through BillingManager callbacks, which fill availableSubscriptions
 * and purchasedSubscription. subscribe starts a purchase or a replacement and queues the caller's
 * listener; the purchases listener registered in the constructor fires it once the billing side
 * reports purchases. Every change of the purchased subscription goes through
 * setPurchasedSubscription, which stores a flag in SharedPreferences and refreshes content when a
 * subscription appears or disappears.
 */
package ru.pelraro.logic.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.billing.BillingManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;

public class SubscriptionManagerImpl implements SubscriptionManager {
    private static final Log log = Log.getLog("SubscriptionManagerImpl");
    private final Context context;
    private final BillingManager billingManager;
    private final SharedPreferences preferences;
    /**
     * Catalogue from the last successful requestAvailableDetails answer, replaced as a whole each
     * time and empty until the first answer.
     */
    private final List<Subscription> availableSubscriptions = new ArrayList<>();
    /**
     * Null means no confirmed purchase; it is written only by setPurchasedSubscription.
     */
    private PurchasedSubscription purchasedSubscription;
    /**
     * Listeners from subscribe calls whose billing action succeeded, waiting for the next
     * purchases update; every SubscribeActionListener shares this same list.
     */
    private final List<SubscriptionManager.PurchaseUpdateListener> pendingListeners = new ArrayList<>();

    /**
     * Matches reported purchases against the loaded catalogue, so purchases whose ids are not in
     * availableSubscriptions clear the purchased subscription.
     */
    private class BillingPurchaseListener implements BillingManager.PurchasesListener {
        @Override
        public void onSuccess(List purchaseInfoList) {
            applyPurchases(availableSubscriptions, purchaseInfoList);
            // Each queued listener is notified once and then dropped. onError and onCanceled leave
            // the queue as it is, so those listeners wait for the next successful update.
            for (SubscriptionManager.PurchaseUpdateListener listener : pendingListeners) {
                listener.onPurchaseUpdated();
            }
            pendingListeners.clear();
        }

        @Override
        public void onError() {
            log.e("Error was occurred during payment process");
        }

        @Override
        public void onCanceled() {
            log.i("User has closed the payment dialog");
        }
    }

    /**
     * Static, so it is handed the shared pending list. On success it queues the listener instead
     * of calling it, and BillingPurchaseListener does the notifying.
     */
    private static class SubscribeActionListener implements BillingManager.BillingListener<Void> {
        private final List<SubscriptionManager.PurchaseUpdateListener> pendingListeners;
        private final SubscriptionManager.PurchaseUpdateListener listener;

        private SubscribeActionListener(List<SubscriptionManager.PurchaseUpdateListener> pendingListeners,
                                        SubscriptionManager.PurchaseUpdateListener listener) {
            this.pendingListeners = pendingListeners;
            this.listener = listener;
        }

        @Override
        public void onSuccess(Void obj) {
            pendingListeners.add(listener);
        }

        @Override
        public void onError() {
            log.e("Unable to execute subscribe action");
        }
    }

    public SubscriptionManagerImpl(Context context,
                                   BillingManager billingManager,
                                   SharedPreferences preferences) {
        this.context = context;
        this.billingManager = billingManager;
        this.preferences = preferences;
        // Registered once here, so purchase updates reach this instance for its whole lifetime;
        // the listeners queued by subscribe depend on it.
        billingManager.registerPurchasesListener(new BillingPurchaseListener());
    }

    private void addMatchingPurchase(List<PurchasedSubscription> result,
                                     Subscription subscription,
                                     PurchaseInfo purchaseInfo) {
        // TextUtils.equals treats two null ids as equal, so a catalogue entry and a purchase that
        // both lack an id still match.
        if (TextUtils.equals(subscription.getId(), purchaseInfo.getId())) {
            result.add(new PurchasedSubscription.Builder()
                    .copyFrom(subscription)
                    .withPurchaseTime(purchaseInfo.getTime())
                    .build());
        }
    }

    /**
     * Checks every subscription against every purchase, with subscriptionList in the outer loop,
     * so the result follows catalogue order. Example: catalogue [week, month] with purchases
     * [month] gives [month]. Two purchase records with the same id give two entries.
     */
    private List<PurchasedSubscription> matchPurchases(List<Subscription> subscriptionList,
                                                       List<PurchaseInfo> purchaseInfoList) {
        List<PurchasedSubscription> result = new ArrayList<>();
        for (Subscription subscription : subscriptionList) {
            for (PurchaseInfo purchaseInfo : purchaseInfoList) {
                addMatchingPurchase(result, subscription, purchaseInfo);
            }
        }
        return result;
    }

    private List<String> extractPurchaseIds(List<PurchaseInfo> purchaseInfoList) {
        List<String> ids = new ArrayList<>();
        for (PurchaseInfo purchaseInfo : purchaseInfoList) {
            ids.add(purchaseInfo.getId());
        }
        return ids;
    }

    /**
     * Precondition: purchasedSubscription is non-null, which getAvailableSubscriptions ensures
     * before calling. The entry with the purchased id is left out.
     */
    private List<Subscription> getUnpurchasedSubscriptions() {
        List<Subscription> result = new ArrayList<>();
        for (Subscription subscription : availableSubscriptions) {
            if (!TextUtils.equals(subscription.getId(), purchasedSubscription.getId())) {
                result.add(subscription);
            }
        }
        return result;
    }

    private void requestAvailableDetails(List<String> ids) {
        billingManager.requestSubscriptions(ids,
                new BillingManager.BillingListener<List<Subscription>>() {
                    @Override
                    public void onSuccess(List<Subscription> subscriptionList) {
                        // Clearing before adding makes each answer replace the catalogue instead
                        // of extending it; on error the previous catalogue stays.
                        availableSubscriptions.clear();
                        availableSubscriptions.addAll(subscriptionList);
                    }

                    @Override
                    public void onError() {
                        log.e("Unable to retrieve available subscriptions details");
                    }
                });
    }

    /**
     * Purchase records carry only ids and times, so details are fetched for those ids and then
     * matched back against the same records.
     */
    private void fetchPurchasedDetails(List<PurchaseInfo> purchaseInfoList) {
        List<String> ids = extractPurchaseIds(purchaseInfoList);
        billingManager.requestSubscriptions(ids,
                new BillingManager.BillingListener<List<Subscription>>() {
                    @Override
                    public void onSuccess(List<Subscription> subscriptions) {
                        applyPurchases(subscriptions, purchaseInfoList);
                    }

                    @Override
                    public void onError() {
                        log.e("Unable to retrieve purchased subscriptions details");
                    }
                });
    }

    private void loadPurchaseInfo() {
        billingManager.requestPurchaseInfo(
                new BillingManager.BillingListener<List<PurchaseInfo>>() {
                    @Override
                    public void onSuccess(List<PurchaseInfo> purchaseInfoList) {
                        // An empty purchase list counts as no subscription and clears the state.
                        // An error leaves the current state unchanged.
                        if (!purchaseInfoList.isEmpty()) {
                            fetchPurchasedDetails(purchaseInfoList);
                        } else {
                            setPurchasedSubscription(null);
                        }
                    }

                    @Override
                    public void onError() {
                        log.e("Unable to retrieve purchase info");
                    }
                });
    }

    private void setPurchasedSubscription(PurchasedSubscription subscription) {
        // data is refreshed only when a subscription appears or disappears
        boolean dataNeedUpdate = (purchasedSubscription == null) ^ (subscription == null);
        this.purchasedSubscription = subscription;
        // The flag is rewritten on every call, false when cleared, so hasSubscription can answer
        // in a later session before billing data arrives.
        preferences.edit()
                .putBoolean("has_ads_subscription", subscription != null)
                .apply();
        if (dataNeedUpdate) {
            CommonDataManager.from(context).refreshAfterFolderChange();
        }
    }

    private void applyPurchases(List<Subscription> subscriptions, List<PurchaseInfo> purchaseInfoList) {
        // With several matches the first in catalogue order wins, and the others are only logged.
        List<PurchasedSubscription> matchedSubscriptions = matchPurchases(subscriptions, purchaseInfoList);
        if (matchedSubscriptions.size() > 0) {
            setPurchasedSubscription(matchedSubscriptions.get(0));
            if (matchedSubscriptions.size() > 1) {
                log.e("User has more than one purchased subscription");
            }
        } else {
            setPurchasedSubscription(null);
        }
    }

    @Override
    public boolean hasSubscription() {
        // The stored flag covers the time before loadPurchaseInfo has answered; after a confirmed
        // empty result both parts are false.
        return purchasedSubscription != null || preferences.getBoolean("has_ads_subscription", false);
    }

    @Override
    public List<Subscription> getAvailableSubscriptions() {
        // Both branches return a new list, so callers can change it without touching
        // availableSubscriptions.
        if (purchasedSubscription == null) {
            return new ArrayList<>(availableSubscriptions);
        } else {
            return getUnpurchasedSubscriptions();
        }
    }

    @Nullable
    @Override
    public PurchasedSubscription getPurchasedSubscription() {
        return purchasedSubscription;
    }

    @Override
    public void subscribe(Activity activity, String id, PurchaseUpdateListener updateListener) {
        SubscribeActionListener subscribeActionListener =
                new SubscribeActionListener(pendingListeners, updateListener);
        // Read once into a local, so the null check and the id read use the same value.
        Subscription current = purchasedSubscription;
        if (current == null) {
            // With no current purchase a plain subscribe is started. Otherwise the current id is
            // passed so that the billing side replaces that subscription.
            billingManager.subscribe(activity, id, subscribeActionListener);
        } else {
            String currentSubscriptionId = current.getId();
            billingManager.replaceSubscription(activity, id, currentSubscriptionId, subscribeActionListener);
        }
    }

    public void updateAvailableSubscriptions(List<String> ids) {
        requestAvailableDetails(ids);
    }

    public void updatePurchasedSubscription() {
        loadPurchaseInfo();
    }
}
