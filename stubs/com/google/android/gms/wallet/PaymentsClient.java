// Stand-in for Google Pay (play-services-wallet). The payment service is not rebuilt: this client
// always reports Google Pay as unavailable, and a payment request fails.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new UnsupportedOperationException("Google Pay is not available"));
    }
}
