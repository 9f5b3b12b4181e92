/*
 * Implements BillingManager on the Play Billing client and also receives that client's purchase
 * updates. The constructor builds one client with pending purchases enabled and this object as
 * listener, wraps it in a BillingUseCaseExecutor, and creates the MyTracker delegate. Queries run
 * as use cases through the executor. subscribe and replaceSubscription first look up the single
 * product and then launch the flow through the executor. The results come back in
 * onPurchasesUpdated, which reports them to tracking and passes them to the registered listeners.
 */
package ru.pelraro.logic.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.util.log.Log;

public class PlayBillingManager implements BillingManager, PurchasesUpdatedListener {

    private final static Log log = Log.getLog(PlayBillingManager.class.getSimpleName());

    private final Context context;
    private final BillingClient billingClient;
    private final BillingUseCaseExecutor useCaseExecutor;
    /**
     * Registered PurchasesListeners in order. Duplicates are kept, so a listener added twice is
     * notified twice.
     */
    private final List listeners;

    private final MyTrackerPurchaseDelegate purchaseDelegate;

    /**
     * Wraps one product id in a single-element list for a subscription details query. This query
     * is sent to billingClient directly rather than through useCaseExecutor, so it is not held
     * back until the executor has connected.
     */
    private void querySubscription(String productId,
                                   SkuDetailsResponseListener listener) {
        List skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, listener);
    }

    private void launchReplacementFlow(String currentPurchaseToken,
                                       BillingListener<Void> listener, Activity host,
                                       BillingResult result, List skuDetailsList) {
        // Only the first SkuDetails is used, matching the one id requested. A null or empty list
        // ends here without calling the listener.
        if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
            // The old purchase token ties the new plan to the current subscription, and with
            // DEFERRED proration Play switches plans when the current one renews.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails((SkuDetails) skuDetailsList.get(0))
                    .setSubscriptionUpdateParams(
                            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setOldSkuPurchaseToken(currentPurchaseToken)
                                    .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode
                                            .DEFERRED)
                                    .build())
                    .build();
            useCaseExecutor.execute(
                    new LaunchBillingFlow(billingClient, listener, billingFlowParams, host));
        }
    }

    private void launchPurchaseFlow(BillingListener<Void> listener,
                                    Activity host, BillingResult result,
                                    List skuDetailsList) {
        // Same first-entry rule as the replacement flow, so a missing product leaves the listener
        // uncalled.
        if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails((SkuDetails) skuDetailsList.get(0))
                    .build();
            useCaseExecutor.execute(
                    new LaunchBillingFlow(billingClient, listener, billingFlowParams, host));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        int responseCode = result.getResponseCode();
        log.d("Purchases info was updated (responseCode=" + responseCode + ", purchases=" + purchases + ")");
        // An OK code with null purchases counts as an error and goes to the last branch.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Reporting comes first and depends on details cached by an earlier
            // requestSubscriptions call.
            purchaseDelegate.reportPurchases(purchases);
            // One PurchaseInfo per sku of each purchase, and the same list object goes to every
            // listener.
            List purchaseInfos = new PlaySubscriptionMapper().toPurchaseInfos(purchases);
            for (Object listener : listeners) {
                ((BillingManager.PurchasesListener) listener).onSuccess(purchaseInfos);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            for (Object listener : listeners) {
                ((BillingManager.PurchasesListener) listener).onCanceled();
            }
        } else {
            for (Object listener : listeners) {
                ((BillingManager.PurchasesListener) listener).onError();
            }
        }
    }

    @Override
    public void registerPurchasesListener(PurchasesListener listener) {
        listeners.add(listener);
    }

    @Override
    public void replaceSubscription(Activity host, String productId, String currentPurchaseToken,
                                    BillingListener<Void> listener) {
        // The lambda parameter named responseCode receives the BillingResult and is passed on as
        // result.
        querySubscription(productId, (responseCode, skuDetailsList) ->
                launchReplacementFlow(currentPurchaseToken, listener, host, responseCode,
                        skuDetailsList));
    }

    @Override
    public void requestPurchaseInfo(BillingListener<List<PurchaseInfo>> listener) {
        // Unlike onPurchasesUpdated, purchases found by this query are not reported to MyTracker.
        useCaseExecutor.execute(new RequestPurchaseInfo(billingClient, listener));
    }

    @Override
    public void requestSubscriptions(List<String> productIds, BillingListener<List<Subscription>> listener) {
        // The delegate is passed along so fetched product details are cached for later purchase
        // reporting.
        useCaseExecutor.execute(new RequestSubscriptionList(billingClient, listener, productIds,
                purchaseDelegate));
    }

    @Override
    public void subscribe(Activity host, String productId, BillingListener<Void> listener) {
        querySubscription(productId, (responseCode, skuDetailsList) ->
                launchPurchaseFlow(listener, host, responseCode, skuDetailsList));
    }

    @Override
    public void unregisterPurchasesListener(PurchasesListener listener) {
        // Removes one occurrence, and an unregistered listener leaves the list unchanged.
        listeners.remove(listener);
    }

    public PlayBillingManager(Context context) {
        this.context = context;
        this.listeners = new ArrayList<>();
        this.billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        this.useCaseExecutor = new BillingUseCaseExecutor(billingClient);
        this.purchaseDelegate = new MyTrackerPurchaseDelegate(context);
    }
}
