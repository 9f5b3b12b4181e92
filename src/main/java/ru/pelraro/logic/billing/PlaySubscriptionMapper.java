/*
 * Converts Play Billing objects into the app's subscription model: SkuDetails become Subscription
 * values with a mapped period, and Purchases become PurchaseInfo entries. It holds no state, and
 * callers create a new instance for each use.
 */
package ru.pelraro.logic.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.logic.subscription.SubscriptionPeriod;

class PlaySubscriptionMapper {

    private Subscription toSubscription(SkuDetails skuDetails) {
        String id = skuDetails.getSku();
        // Both title and description are filled from getDescription.
        String title = skuDetails.getDescription();
        String description = skuDetails.getDescription();
        String price = skuDetails.getPrice();
        SubscriptionPeriod period = toSubscriptionPeriod(skuDetails);
        return new Subscription.Builder<>()
                .setId(id)
                .withTitle(title)
                .withDescription(description)
                .withPrice(price)
                .withPeriod(period)
                .build();
    }

    private SubscriptionPeriod toSubscriptionPeriod(SkuDetails skuDetails) {
        String subscriptionPeriod = skuDetails.getSubscriptionPeriod();
        // Matches ISO 8601 duration strings exactly, and any other value, such as P2M, maps to
        // SEASON.
        switch (subscriptionPeriod) {
            case "P1M":
                return SubscriptionPeriod.MONTH;
            case "P3M":
                return SubscriptionPeriod.THREE_MONTHS;
            case "P6M":
                return SubscriptionPeriod.HALF_YEAR;
            case "P1Y":
                return SubscriptionPeriod.YEAR;
            case "P1W":
                return SubscriptionPeriod.WEEK;
            default:
                return SubscriptionPeriod.SEASON;
        }
    }

    public List toPurchaseInfos(List purchases) {
        List purchaseInfoList = new ArrayList();
        for (Object obj : purchases) {
            Purchase purchase = (Purchase) obj;
            // E.g. purchase A with skus x and y and purchase B with sku z give three entries: x
            // and y sharing A's purchase time, then z.
            for (String sku : purchase.getSkus()) {
                PurchaseInfo purchaseInfo = new PurchaseInfo(sku, purchase.getPurchaseTime());
                purchaseInfoList.add(purchaseInfo);
            }
        }
        return purchaseInfoList;
    }

    public List toSubscriptions(List skuDetailsList) {
        // Keeps the input order, with one Subscription per SkuDetails.
        List list = new ArrayList(skuDetailsList.size());
        for (Object skuDetails : skuDetailsList) {
            Subscription subscription = toSubscription((SkuDetails) skuDetails);
            list.add(subscription);
        }
        return list;
    }
}
