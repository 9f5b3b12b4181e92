/*
 * Receives AppsFlyer attribution callbacks. Only successful conversion data is saved, through
 * AppsFlyerParams.saveConversionData. The other callbacks are only logged.
 */
package ru.pelraro.util.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Arrays;
import java.util.Map;

import ru.pelraro.util.log.Log;

public class AppsFlyerListener implements AppsFlyerConversionListener {
    private static final Log log = Log.getLog("AppsFlyerListener");
    private final Context context;

    public AppsFlyerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        log.d(String.format("onInstallConversionDataLoaded  : %s", Arrays.toString(conversionData.entrySet().toArray())));
        // Stores the sub-parameters in preferences and in a file, and they are later read back
        // through getSubParam1 and getSubParam2.
        AppsFlyerParams.saveConversionData(context, conversionData);
    }

    @Override
    public void onConversionDataFail(String s) {
        log.d("error getting conversion data: " + s);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
        log.d(String.format("onAppOpenAttribution  : %s", Arrays.toString(conversionData.entrySet().toArray())));
    }

    @Override
    public void onAttributionFailure(String s) {
        log.d(String.format("onAttributionFailure : %s", s));
    }
}
