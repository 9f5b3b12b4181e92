/* Stand-in for the outside analytics SDK (not served by any registry here): events are kept in memory and never sent anywhere. */
package com.my.tracker;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.my.tracker.ads.AdEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MyTracker {
    public interface AttributionListener {
        void onReceiveAttribution(MyTrackerAttribution attribution);
    }

    public interface FlushListener {
        void onFlushComplete(boolean success);
    }

    private static final MyTrackerConfig CONFIG = new MyTrackerConfig();
    private static final MyTrackerParams PARAMS = new MyTrackerParams();
    private static final List<String> PENDING = Collections.synchronizedList(new ArrayList<>());
    private static volatile AttributionListener attributionListener;
    private static volatile boolean debugMode;
    private static volatile String trackerId;

    private MyTracker() {
    }

    /**
     * The application is ignored and nothing is started; only the id is kept, so isInitialized
     * becomes true for any non-null id, whereas the SDK starts tracking here.
     */
    public static void initTracker(String id, Application application) {
        trackerId = id;
    }

    public static boolean isInitialized() {
        return trackerId != null;
    }

    public static MyTrackerConfig getTrackerConfig() {
        return CONFIG;
    }

    public static MyTrackerParams getTrackerParams() {
        return PARAMS;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /**
     * The listener is only stored and never called, whereas the SDK reports attribution through
     * it.
     */
    public static void setAttributionListener(AttributionListener listener) {
        attributionListener = listener;
    }

    public static void trackEvent(String name) {
        trackEvent(name, null);
    }

    public static void trackEvent(String name, Map<String, ?> params) {
        PENDING.add("event:" + name + (params == null ? "" : params.toString()));
    }

    public static void trackLoginEvent(String userId, String vkConnectId) {
        PENDING.add("login:" + userId);
    }

    public static void trackRegistrationEvent(String userId, String vkConnectId) {
        PENDING.add("registration:" + userId);
    }

    public static void trackPurchaseEvent(JSONObject skuDetails, JSONObject purchaseData, String dataSignature, Map<String, ?> params) {
        PENDING.add("purchase:" + purchaseData);
    }

    public static void trackAdEvent(AdEvent event) {
        PENDING.add("ad:" + event);
    }

    /** Returns the deeplink an intent carries, or null. */
    public static String handleDeeplink(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        return data == null ? null : data.toString();
    }

    /** Drops the buffered events: there is nowhere to send them. */
    public static void flush() {
        PENDING.clear();
    }

    public static void flush(FlushListener listener) {
        flush();
        if (listener != null) {
            listener.onFlushComplete(true);
        }
    }
}
