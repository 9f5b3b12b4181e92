/*
 * Reports completed purchases to MyTracker and to app analytics. Product details must first be
 * cached with cacheSkuDetails, which RequestSubscriptionList does after a successful product
 * query. reportPurchase then looks up each purchased sku in that cache, turns the details into
 * JSON, parses the purchase's original JSON, and sends both with the signature and a behaviorname
 * parameter. A sku with no cached details, or a purchase whose JSON fails to parse, is logged and
 * skipped, so no event is sent for it.
 */
package ru.pelraro.logic.billing;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mytracker.MyTrackerWrapper;
import ru.pelraro.mytracker.di.MyTrackerEntryPoint;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class MyTrackerPurchaseDelegate {
    private static final Log log = Log.getLog("MyTrackerPurchaseDelegate");

    private final Context context;
    private final MyTrackerWrapper myTracker;
    private final ConfigurationRepository configurationRepository;
    /**
     * Maps a sku id to its SkuDetails. A later cacheSkuDetails call overwrites entries with the
     * same sku, and entries are never removed.
     */
    private Map skuDetailsMap = new HashMap();

    public MyTrackerPurchaseDelegate(Context context) {
        this.context = context;
        this.configurationRepository = Locator.from(context)
                .locate(ConfigurationRepository.class);
        this.myTracker = MyTrackerEntryPoint.getWrapper(context);
    }

    private JSONObject parseOriginalJson(Purchase purchase) {
        try {
            return new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            log.e("Unable to parse purchase original json", e);
            // A null result makes reportPurchase skip every sku of this purchase.
            return null;
        }
    }

    private JSONObject getSkuJson(String skuId) {
        SkuDetails storeProduct = (SkuDetails) skuDetailsMap.get(skuId);

        if (storeProduct != null) {
            try {
                return skuDetailsToJson(storeProduct);
            } catch (JSONException e) {
                log.e("Unable to convert SkuDetails object to json", e);
                return null;
            }
        }
        else {
            log.e("Unable to find sku details");
            return null;
        }
    }

    private void trackPurchaseEvent(Context context, String productID)  {
        log.i("Track purchase event (subscription_id=" + productID);
        MailAppDependencies.analytics(context).logTrackPurchaseResult(productID, true);
    }

    private Map buildParams() {
        Map params = new HashMap();
        // Read from the configuration on each call, so events carry the behavior name in effect
        // when the purchase is reported.
        params.put("behaviorname", this.configurationRepository.getConfiguration().getBehaviorName());
        return params;
    }

    private JSONObject skuDetailsToJson(SkuDetails skuDetails) throws JSONException {
        JSONObject jsonObj = (new JSONObject()).put("productId", skuDetails.getSku()).put("type", skuDetails.getType()).put("price", skuDetails.getPrice()).put("price_amount_micros", skuDetails.getPriceAmountMicros()).put("price_currency_code", skuDetails.getPriceCurrencyCode()).put("title", skuDetails.getTitle()).put("description", skuDetails.getDescription()).put("subscriptionPeriod", skuDetails.getSubscriptionPeriod());

        // Optional offer fields are added only when present. Empty strings and zero amounts or
        // cycles are left out, so a plan without intro pricing yields only the base keys.
        if (!TextUtils.isEmpty(skuDetails.getFreeTrialPeriod())) {
            jsonObj.put("freeTrialPeriod", skuDetails.getFreeTrialPeriod());
        }

        if (!TextUtils.isEmpty(skuDetails.getIntroductoryPrice())) {
            jsonObj.put("introductoryPrice", skuDetails.getIntroductoryPrice());
        }

        if (skuDetails.getIntroductoryPriceAmountMicros() != 0L) {
            jsonObj.put("introductoryPriceAmountMicros", skuDetails.getIntroductoryPriceAmountMicros());
        }

        if (skuDetails.getIntroductoryPriceCycles() != 0) {
            jsonObj.put("introductoryPriceCycles", skuDetails.getIntroductoryPriceCycles());
        }

        return jsonObj;
    }

    public void cacheSkuDetails(List skusDetails) {
        for(Object skuDetails: skusDetails) {
            skuDetailsMap.put(((SkuDetails) skuDetails).getSku(), skuDetails);
        }
    }

    public void reportPurchase(Purchase purchase) {
        // A purchase covering two skus produces two tracker events, one per sku, each with the
        // same purchase JSON and signature.
        for(String skuId: purchase.getSkus()) {
            JSONObject skuDetails = getSkuJson(skuId);
            JSONObject purchaseJson = parseOriginalJson(purchase);
            String signature = purchase.getSignature();
            Map params = buildParams();

            // Checked after both lookups, so each failure has already been logged before the sku
            // is skipped.
            if (skuDetails == null || purchaseJson == null) {
                continue;
            }

            myTracker.trackPurchaseEvent2(skuDetails, purchaseJson, signature, params);
            // The analytics event is sent only after the tracker call, and only for skus that
            // passed the check.
            this.trackPurchaseEvent(context, skuId);
        }
    }

    public void reportPurchases(List purchases) {
        for(Object purchase: purchases) {
            reportPurchase((Purchase) purchase);
        }
    }
}
