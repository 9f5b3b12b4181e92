/*
 * Copies a purchased subscription's title, price, period and purchase time at construction for the
 * settings subscription presenter. getPaidUntil reports the stored purchase time as it is.
 */
package ru.pelraro.logic.subscription;

import ru.pelraro.ui.fragments.settings.SubscriptionPresenter;

public class PurchasedSubscriptionViewModel implements SubscriptionPresenter.ViewModel {
    private final String title;
    private final String price;
    private final SubscriptionPeriod period;
    private final long purchaseTime;

    public PurchasedSubscriptionViewModel(PurchasedSubscription subscription) {
        this.title = subscription.getTitle();
        this.price = subscription.getPrice();
        this.period = subscription.getPeriod();
        this.purchaseTime = subscription.getPurchaseTime();
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public SubscriptionPeriod getPeriod() {
        return period;
    }

    @Override
    public long getPaidUntil() {
        return purchaseTime;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
