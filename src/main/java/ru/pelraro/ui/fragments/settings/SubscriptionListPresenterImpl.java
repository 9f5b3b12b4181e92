/*
 * Loads available subscriptions from SubscriptionManager and wraps each one in a
 * SubscriptionViewModel for the view. It keeps the raw list so that a tapped index maps back to a
 * subscription id for purchase, and a purchase update makes the view show the current
 * subscription.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.logic.subscription.SubscriptionManager;
import ru.pelraro.logic.subscription.SubscriptionViewModel;
import ru.pelraro.utils.Locator;

public class SubscriptionListPresenterImpl implements SubscriptionListPresenter {

    private final SubscriptionListPresenter.View view;
    private final SubscriptionManager subscriptionManager;
    /**
     * Null until onShow runs, so subscribe depends on onShow having been called first.
     */
    private List<Subscription> subscriptions;

    public SubscriptionListPresenterImpl(Context context, View view) {
        this.view = view;
        subscriptionManager = Locator.from(context).locate(SubscriptionManager.class);
    }

    @Override
    public void onShow() {
        subscriptions = subscriptionManager.getAvailableSubscriptions();
        view.showSubscriptions(buildViewModels());
    }

    private List buildViewModels() {
        List<SubscriptionViewModel> viewModels = new ArrayList<>();
        for (Subscription subscription : subscriptions) {
            viewModels.add(new SubscriptionViewModel(subscription));
        }
        return viewModels;
    }

    @Override
    public void subscribe(Activity activity, int index) {
        // The index must lie within the list from the last onShow. For example, index 1 buys the
        // second subscription returned by getAvailableSubscriptions.
        final String skuId = subscriptions.get(index).getId();
        subscriptionManager.subscribe(activity, skuId, new SubscriptionManager.PurchaseUpdateListener() {
            @Override
            public void onPurchaseUpdated() {
                view.showCurrentSubscription();
            }
        });
    }
}
