/*
 * Base for billing operations: it holds the client and the listener and forwards a result or an
 * error to that listener, while subclasses implement run.
 */
package ru.pelraro.logic.billing;

import com.android.billingclient.api.BillingClient;

abstract class PlayBillingUseCase<T> {

    private final BillingClient client;
    private final BillingManager.BillingListener listener;

    protected BillingClient getClient() {
        return client;
    }

    protected boolean isSuccessResponse(int responseCode) {
        // 0 is the Play Billing OK response code.
        return responseCode == 0;
    }

    protected void notifySuccess(T result) {
        listener.onSuccess(result);
    }

    /**
     * Public so the executor can fail queued cases when setup fails.
     */
    public void notifyError() {
        listener.onError();
    }

    public abstract void run();

    public PlayBillingUseCase(BillingClient client, BillingManager.BillingListener listener) {
        this.client = client;
        this.listener = listener;
    }
}
