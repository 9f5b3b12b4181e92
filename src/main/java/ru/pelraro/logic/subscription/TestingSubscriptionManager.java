/*
 * Serves an in-memory catalogue of three fixed subscriptions and fakes purchases without any
 * billing call. subscribe ignores the activity and id and stores the same weekly purchase stamped
 * with the current time. It then calls the listener before returning.
 */
package ru.pelraro.logic.subscription;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TestingSubscriptionManager implements SubscriptionManager {
    private final List<Subscription> subscriptions = new ArrayList<>();
    private PurchasedSubscription purchasedSubscription;

    public TestingSubscriptionManager() {
        // The catalogue entries are built without setId, so their ids stay null.
        subscriptions.add(new Subscription.Builder()
                .withTitle("НА НЕДЕЛЮ")
                .withPeriod(SubscriptionPeriod.WEEK)
                .withPrice("29 руб")
                .build());
        subscriptions.add(new Subscription.Builder()
                .withTitle("НА МЕСЯЦ")
                .withPeriod(SubscriptionPeriod.MONTH)
                .withPrice("99 руб")
                .build());
        subscriptions.add(new Subscription.Builder()
                .withTitle("НА ПОЛГОДА")
                .withPeriod(SubscriptionPeriod.HALF_YEAR)
                .withPrice("169 руб")
                .build());
    }

    @Override
    public boolean hasSubscription() {
        return purchasedSubscription != null;
    }

    @Override
    public List getAvailableSubscriptions() {
        // Returns the internal list itself, so a caller that modifies it changes the catalogue.
        return subscriptions;
    }

    @Override
    public PurchasedSubscription getPurchasedSubscription() {
        return purchasedSubscription;
    }

    @Override
    public void subscribe(Activity activity, String id, PurchaseUpdateListener updateListener) {
        // The cast is needed because withPrice returns the raw Subscription.Builder type, which
        // has no withPurchaseTime.
        purchasedSubscription = ((PurchasedSubscription.Builder) new PurchasedSubscription.Builder()
                .withTitle("НА НЕДЕЛЮ")
                .withPeriod(SubscriptionPeriod.WEEK)
                .withPrice("29 ₽"))
                .withPurchaseTime(System.currentTimeMillis())
                .build();
        updateListener.onPurchaseUpdated();
    }
}
