/*
 * Supplies the promo manager as a MailAppPromoManager built from the application, exposed through
 * the PromoManager interface.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.promo.MailAppPromoManager;
import ru.pelraro.logic.promo.PromoManager;

public class SetUpPromoManager extends SetUpServiceLazy<PromoManager> {

    protected SetUpPromoManager() {
        super(PromoManager.class);
    }

    @Override
    public PromoManager onCreateServiceImpl(MailApplication app) {
        return new MailAppPromoManager(app);
    }
}
