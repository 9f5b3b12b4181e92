/*
 * Copies a catalogue subscription's title, price and period at construction for the settings
 * subscription list presenter. Unlike the purchased view model, it carries no purchase time.
 */
package ru.pelraro.logic.subscription;

import ru.pelraro.ui.fragments.settings.SubscriptionListPresenter;

public class SubscriptionViewModel implements SubscriptionListPresenter.ViewModel {
    private final String title;
    private final String price;
    private final SubscriptionPeriod period;

    public SubscriptionViewModel(Subscription subscription) {
        this.title = subscription.getTitle();
        this.price = subscription.getPrice();
        this.period = subscription.getPeriod();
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
    public String getTitle() {
        return title;
    }
}
