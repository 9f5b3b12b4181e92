/*
 * Supplies the ads manager as a MyTargetAdsManagerImpl built from the application context, exposed
 * through the MyTargetAdsManager interface.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl;

class SetUpMyTargetAdsManager extends SetUpServiceLazy<MyTargetAdsManager> {
    SetUpMyTargetAdsManager() {
        super(MyTargetAdsManager.class);
    }

    @Override
    public MyTargetAdsManager onCreateServiceImpl(MailApplication app) {
        return new MyTargetAdsManagerImpl(app.getApplicationContext());
    }
}
