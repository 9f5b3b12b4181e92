/*
 * Use case that opens the Play purchase screen for prepared BillingFlowParams on the given
 * Activity. Success here means only that the flow launched (response code 0). The purchase outcome
 * arrives later through PlayBillingManager.onPurchasesUpdated.
 */
package ru.pelraro.logic.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import ru.pelraro.util.log.Log;

class LaunchBillingFlow extends PlayBillingUseCase<Void> {

    private final static Log log = Log.getLog(LaunchBillingFlow.class.getSimpleName());

    private final BillingFlowParams flowParams;
    private final Activity activity;

    @Override
    public void run() {
        // launchBillingFlow returns a BillingResult right away, and the user's choice is reported
        // separately.
        BillingResult result = getClient().launchBillingFlow(activity, flowParams);
        int responseCode = result.getResponseCode();
        log.d("Billing flow was launched with response code " + responseCode);
        if (isSuccessResponse(responseCode)) {
            notifySuccess(null);
        } else {
            notifyError();
        }
    }

    public LaunchBillingFlow(BillingClient billingClient, BillingManager.BillingListener listener,
                             BillingFlowParams flowParams, Activity activity) {
        super(billingClient, listener);
        this.flowParams = flowParams;
        this.activity = activity;
    }
}
