/*
 * Shows the purchased subscription with its title, price per period, paid-until date and
 * description, plus buttons for other subscriptions and for subscription settings. The presenter
 * is created in onCreate, and onCreateView asks it to fill the screen through showSubscription or
 * showEmptyState. Button clicks go to the presenter, which calls back onAnotherSubscriptionClick
 * or onSubscriptionsSettingsClick. Those callbacks and the empty state are forwarded to the
 * activity only when it implements Host; otherwise they are dropped.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

public class SubscriptionFragment extends AbstractAccessFragment implements SubscriptionPresenter.View {

    private SubscriptionPresenter presenter;
    private TextView title;
    private TextView price;
    private TextView purchasePeriod;
    private Button anotherSubscriptionButton;
    private TextView description;
    private Button subscriptionsSettingsButton;

    /**
     * Turns epoch milliseconds into a day-and-month date. Dates in the current year (Date.getYear
     * is compared for both) use "d MMMM" with a full month, and other years use "d MMM yyyy" with
     * an abbreviated month and the year.
     */
    private String formatDate(long milliseconds) {
        Date paidUntilDate = new Date(milliseconds);
        String datePattern = paidUntilDate.getYear() == new Date().getYear() ? "d MMMM" : "d MMM yyyy";
        String paidUntil = new SimpleDateFormat(datePattern, Locale.getDefault()).format(paidUntilDate);
        // Removes every dot in the formatted text, for example those that abbreviated month names
        // can carry in some locales.
        return paidUntil.replace(".", "");
    }

    /**
     * Null when the fragment is detached or its activity does not implement Host, so every
     * forwarding method checks before calling.
     */
    private Host getSubscriptionHost() {
        FragmentActivity activity = getActivity();
        return activity instanceof Host ? (Host) activity : null;
    }

    @Override
    public void showSubscription(SubscriptionPresenter.ViewModel subscription, boolean showAnotherSubscription) {
        title.setText(subscription.getTitle());
        // The period is a string resource joined to the price with a slash, so price "99" and a
        // period string "month" become "99/month".
        String period = getString(subscription.getPeriod().getResId());
        price.setText(String.format("%s/%s", subscription.getPrice(), period));

        String paidUntil = formatDate(subscription.getPaidUntil());
        purchasePeriod.setText(getString(R.string.subscription_paid_to, paidUntil));
        description.setText(getString(R.string.subscription_description, paidUntil));

        // The listener is attached only when the button is shown. When it is hidden, GONE also
        // frees its layout space.
        if (showAnotherSubscription) {
            anotherSubscriptionButton.setVisibility(View.VISIBLE);
            anotherSubscriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onAnotherSubscriptionClick();
                }
            });
        } else {
            anotherSubscriptionButton.setVisibility(View.GONE);
        }

        // Listeners are replaced on each call, so repeated onShow calls do not stack handlers.
        subscriptionsSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSubscriptionsSettingsClick();
            }
        });
    }

    @Override
    public void showEmptyState() {
        Host host = getSubscriptionHost();
        if (host != null) {
            host.showEmptyState();
        }
    }

    @Override
    public void onSubscriptionsSettingsClick() {
        Host host = getSubscriptionHost();
        if (host != null) {
            host.onSubscriptionsSettingsClick();
        }
    }

    @Override
    public void onAnotherSubscriptionClick() {
        Host host = getSubscriptionHost();
        if (host != null) {
            host.onAnotherSubscriptionClick();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root view is not attached here and its layout parameters
        // are not resolved against container.
        View view = inflater.inflate(R.layout.subscription_fragment, null);

        title = view.findViewById(R.id.title);
        price = view.findViewById(R.id.price);
        purchasePeriod = view.findViewById(R.id.purchase_period);
        anotherSubscriptionButton = view.findViewById(R.id.button_another_subscription);
        description = view.findViewById(R.id.description);
        subscriptionsSettingsButton = view.findViewById(R.id.button_subscriptions_settings);

        // Must follow the findViewById calls, because the presenter can call showSubscription at
        // once and that writes into these fields. It also relies on onCreate, which runs first,
        // having created the presenter.
        presenter.onShow();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps this fragment as its view for the fragment's lifetime.
        presenter = new SubscriptionPresenterImpl(getContext(), this);
    }

    /**
     * Optional contract for the hosting activity, which takes over the empty state and both
     * navigation actions.
     */
    public interface Host {

        void showEmptyState();

        void onAnotherSubscriptionClick();

        void onSubscriptionsSettingsClick();
    }
}
