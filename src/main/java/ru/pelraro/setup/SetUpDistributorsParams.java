/*
 * Does distributor set-up in the SetUpAsync background hook. It prepares the AppsFlyerParams
 * directory, reads its two sub parameters, copies them into Distributors, and only then
 * initialises Distributors with the application context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.analytics.AppsFlyerParams;
import ru.pelraro.util.analytics.Distributors;

class SetUpDistributorsParams extends SetUpAsync {

    private void initDistributors(MailApplication application) {
        AppsFlyerParams.initDirectory(application.getApplicationContext());
        String sub1 = AppsFlyerParams.getSubParam1(application.getApplicationContext());
        String sub2 = AppsFlyerParams.getSubParam2(application.getApplicationContext());
        Distributors.setSubParam1(sub1);
        Distributors.setSubParam2(sub2);
        // Called after both setters, so Distributors already holds the sub parameters when init
        // runs.
        Distributors.init(application.getApplicationContext());
    }

    @Override
    public void setUpInBackground(MailApplication application) {
        initDistributors(application);
    }

    @Override
    public void setUp(MailApplication application) {
        super.setUp(application);
    }
}
