/*
 * Use case that fetches subscription product details for the requested sku ids and reports them as
 * Subscription values. On success the raw SkuDetails are also cached in the MyTracker delegate,
 * which later purchase reports depend on.
 */
package ru.pelraro.logic.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.util.log.Log;

class RequestSubscriptionList extends PlayBillingUseCase<List<Subscription>> {

    private final static Log log = Log.getLog(RequestSubscriptionList.class.getSimpleName());

    private final MyTrackerPurchaseDelegate purchaseDelegate;

    /**
     * Sku ids passed unchanged to the details query.
     */
    private final List skuIds;

    @Override
    public void run() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuIds)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        // handleResult runs when Play answers the query.
        getClient().querySkuDetailsAsync(params, this::handleResult);
    }

    private void handleResult(BillingResult result, List skuDetailsList) {
        int responseCode = result.getResponseCode();
        log.d("Sku details was received (responseCode=" + responseCode + ", " +
                " skuDetailsList=" + skuDetailsList + ")");
        // An OK code with a null list is treated as an error.
        if (isSuccessResponse(responseCode) && skuDetailsList != null) {
            // Caching comes before notifying, so the details are in place before the listener can
            // start a purchase.
            purchaseDelegate.cacheSkuDetails(skuDetailsList);
            List subscriptions = new PlaySubscriptionMapper()
                    .toSubscriptions(skuDetailsList);
            notifySuccess(subscriptions);
        } else {
            notifyError();
        }
    }

    public RequestSubscriptionList(BillingClient billingClient, BillingManager.BillingListener<List<Subscription>> listener,
                                   List skuIds, MyTrackerPurchaseDelegate purchaseDelegate) {
        super(billingClient, listener);
        this.skuIds = skuIds;
        this.purchaseDelegate = purchaseDelegate;
    }
}
