/*
 * Implements SubscriptionManager with fixed answers: no subscription, a new empty list on each
 * call, a null purchase, and a subscribe that does nothing and never calls the listener.
 */
package ru.pelraro.logic.subscription;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionManagerStub implements SubscriptionManager {
    @Override
    public boolean hasSubscription() {
        return false;
    }

    @Override
    public List getAvailableSubscriptions() {
        return new ArrayList<>();
    }

    @Override
    public PurchasedSubscription getPurchasedSubscription() {
        return null;
    }

    @Override
    public void subscribe(Activity activity, String id, PurchaseUpdateListener updateListener) {

    }
}
