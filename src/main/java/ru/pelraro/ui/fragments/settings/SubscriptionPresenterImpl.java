/*
 * On onShow, reads the purchased subscription from SubscriptionManager and passes the view either
 * a view model or the empty state. The click handlers only hand the event straight back to the
 * view.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;

import ru.pelraro.logic.subscription.PurchasedSubscription;
import ru.pelraro.logic.subscription.PurchasedSubscriptionViewModel;
import ru.pelraro.logic.subscription.SubscriptionManager;
import ru.pelraro.utils.Locator;

public class SubscriptionPresenterImpl implements SubscriptionPresenter {

    private final View view;
    private final SubscriptionManager subscriptionManager;

    public SubscriptionPresenterImpl(Context context, View view) {
        this.view = view;
        subscriptionManager = Locator.from(context).locate(SubscriptionManager.class);
    }

    @Override
    public void onAnotherSubscriptionClick() {
        view.onAnotherSubscriptionClick();
    }

    @Override
    public void onSubscriptionsSettingsClick() {
        view.onSubscriptionsSettingsClick();
    }

    @Override
    public void onShow() {
        PurchasedSubscription purchasedSbscription = subscriptionManager.getPurchasedSubscription();
        // A null purchase means there is nothing to display, so the view shows its empty state.
        if (purchasedSbscription != null) {
            // The other-subscription button is offered only when at least one subscription is
            // still available; an empty list hides it.
            boolean anotherSubscriptionAvalible = !subscriptionManager.getAvailableSubscriptions().isEmpty();
            view.showSubscription(new PurchasedSubscriptionViewModel(purchasedSbscription), anotherSubscriptionAvalible);
        } else {
            view.showEmptyState();
        }
    }
}
