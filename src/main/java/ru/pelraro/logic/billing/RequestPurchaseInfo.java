/*
 * Use case that asks Play for the user's owned subscription purchases and reports them as
 * PurchaseInfo entries, one per sku. run starts the asynchronous query, and handleResult maps the
 * list on response code 0 and otherwise reports an error.
 */
package ru.pelraro.logic.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.util.log.Log;

class RequestPurchaseInfo extends PlayBillingUseCase<List<PurchaseInfo>> {
    private final static Log log = Log.getLog(RequestPurchaseInfo.class.getSimpleName());

    private void handleResult(BillingResult result, List purchases) {
        log.d("Purchased info was received (responseCode=" + result.getResponseCode() + ", " +
                " purchases=" + purchases + ")");
        // Any code other than OK ends in onError with no partial list.
        if (isSuccessResponse(result.getResponseCode())) {
            List purchaseInfos = new PlaySubscriptionMapper().toPurchaseInfos(purchases);
            notifySuccess(purchaseInfos);
        } else {
            notifyError();
        }
    }

    @Override
    public void run() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        // The method reference receives the BillingResult and the purchase list when the query
        // completes.
        getClient().queryPurchasesAsync(params, this::handleResult);
    }

    public RequestPurchaseInfo(BillingClient billingClient, BillingManager.BillingListener listener) {
        super(billingClient, listener);
    }
}
