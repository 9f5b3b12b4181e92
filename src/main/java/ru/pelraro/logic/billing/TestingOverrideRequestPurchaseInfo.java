/*
 * Purchase query variant: when the preference disable_purchased_subscription is true, it reports
 * an empty purchase list as success without querying Play, and otherwise it runs the normal query.
 */
package ru.pelraro.logic.billing;

import android.content.SharedPreferences;

import java.util.ArrayList;

import ru.pelraro.util.log.Log;

class TestingOverrideRequestPurchaseInfo extends RequestPurchaseInfo {

    private final static Log log = Log.getLog(TestingOverrideRequestPurchaseInfo.class.getSimpleName());

    /**
     * Read on every run, so it must be set before run is called.
     */
    private SharedPreferences preferences;

    @Override
    public void run() {
        if (preferences.getBoolean("disable_purchased_subscription", false)) {
            log.d("Purchased info was overridden for debugging purposes");
            notifySuccess(new ArrayList<>());
        } else {
            super.run();
        }
    }

    protected TestingOverrideRequestPurchaseInfo() {
        super(null, null);
    }
}
