/*
 * Supplies the payment center manager as a PaymentCenterManagerImpl built from the application,
 * exposed through the PaymentCenterManager interface.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.paymentcenter.PaymentCenterManager;
import ru.pelraro.logic.paymentcenter.PaymentCenterManagerImpl;

class SetUpPaymentCenterManager extends SetUpServiceLazy<PaymentCenterManager> {

    SetUpPaymentCenterManager() {
        super(PaymentCenterManager.class);
    }

    @Override
    public PaymentCenterManager onCreateServiceImpl(MailApplication app) {
        return new PaymentCenterManagerImpl(app);
    }
}
