/*
 * Lists the subscriptions offered for purchase; tapping row i asks the presenter to subscribe to
 * the i-th one. When a purchase update arrives, showCurrentSubscription wraps the host
 * notification in an access event run by the accessor component. The event checks
 * ActivityAccess.ensureResumed before telling the Host activity to show the current subscription.
 * An empty offer list shows a toast and finishes the activity instead.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActivityAccess;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.adapter.SubscriptionsAdapter;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

public class SubscriptionListFragment extends AbstractAccessFragment implements SubscriptionListPresenter.View {

    /**
     * Created once with the fragment; each onCreateView attaches it to the new ListView.
     */
    private final SubscriptionsAdapter adapter = new SubscriptionsAdapter();
    private SubscriptionListPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscription_list_fragment, null);
        ListView listView = view.findViewById(R.id.subscription_list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is also an index into the presenter's subscription list, since
                // the presenter builds the view models in the same order.
                presenter.subscribe(getActivity(), position);
            }
        });

        // Called after the adapter is attached, so showSubscriptions can fill it and notify the
        // list directly.
        presenter.onShow();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SubscriptionListPresenterImpl(getContext(), this);
    }

    public interface Host {

        void showCurrentSubscription();
    }

    @Override
    public void showSubscriptions(List subscriptions) {
        // With offers, the adapter gets the new items and redraws. With none there is nothing to
        // pick, so a short toast appears and the whole activity closes.
        if (!subscriptions.isEmpty()) {
            adapter.setItems(subscriptions);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getContext(), R.string.no_active_subscriptions, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    @Override
    public void showCurrentSubscription() {
        // The host is not called directly. The event passes through ActivityAccess first, so the
        // notification runs only after the resumed check.
        getAccessorComponent().access(new ShowCurrentSubscriptionEvent(this));
    }

    private static class ShowCurrentSubscriptionEvent extends FragmentAccessEvent<SubscriptionListFragment, EmptyCallHandler> {
        /**
         * Fixed version id for Java serialization of this event class.
         */
        private static final long serialVersionUID = 1811525235006006344L;

        protected ShowCurrentSubscriptionEvent(SubscriptionListFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // Throws AccessibilityException out of access, as the method signature allows, when
            // the owner cannot be produced.
            SubscriptionListFragment fragment = getOwnerOrThrow();

            ActivityAccess activityAccess = new ActivityAccess((BaseMailActivity) fragment.getActivity());
            // Runs before the host call, so a failure here stops the notification and
            // onEventComplete.
            activityAccess.ensureResumed();

            fragment.notifyHostSubscriptionUpdated();

            // Marks the event finished only after the host has been notified.
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull SubscriptionListFragment fragment) {
            // The event returns no result to handle, so an empty handler is enough.
            return new EmptyCallHandler();
        }
    }

    private void notifyHostSubscriptionUpdated() {
        Host host = getSubscriptionHost();
        if (host != null) {
            host.showCurrentSubscription();
        }
    }

    /**
     * Null when detached or when the activity does not implement Host.
     */
    private Host getSubscriptionHost() {
        FragmentActivity activity = getActivity();
        return activity instanceof Host ? (Host) activity : null;
    }

}
