/*
 * Decides when a paged list should ask its listener for a refresh or for more items. It is
 * attached as a RecyclerView item decoration so that onDraw runs on every draw pass. There it
 * reads the last visible position and passes it to loadPage, which the view pager adapter also
 * calls directly. The constructor registers this object as the adapter's keep-on-appending
 * listener and click listener, so retry taps and error-state changes feed the same pendingLoad
 * flag. A more-items request fires once per item count near the end, unless pendingLoad forces
 * another.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Description;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.config.Configuration;
import ru.pelraro.util.network_state.NetworkStateListener;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

public class EndlessAdapterLoaderImpl extends RecyclerView.ItemDecoration implements EndlessAdapterLoader, EndlessAdapter.KeepOnAppendingListener, View.OnClickListener, NetworkStateListener {
    public static final String TAG = EndlessAdapterLoaderImpl.class.getName();
    private final EndlessAdapter adapter;
    private final RecyclerView.Adapter wrappedAdapter;
    private final EndlessAdapterLoader.AdapterListener listener;
    /**
     * Starts from the connectivity seen at construction. onNetworkStateChanged keeps it current,
     * and onClick only retries while it is true.
     */
    private boolean isOnline;
    private Configuration configuration;

    /**
     * Item count at the last refresh or more-items request. loadPage compares against it so that
     * one count triggers one request.
     */
    private int lastItemCount = 0;
    /**
     * Set while a refresh for an empty wrapped adapter is outstanding, so repeated draws do not
     * request it again; cleared once items appear.
     */
    private boolean refreshing = false;
    /**
     * Forces the next near-end check to request more items even if the count has not changed, for
     * example after a retry tap or a reconnect.
     */
    private boolean pendingLoad = false;

    public EndlessAdapterLoaderImpl(EndlessAdapter<?> adapter, RecyclerView.Adapter<?> wrappedAdapter, EndlessAdapterLoader.AdapterListener listener, Configuration configuration) {
        this.adapter = adapter;
        this.wrappedAdapter = wrappedAdapter;
        adapter.setKeepOnAppendingListener(this);
        adapter.setClickListener(this);
        this.listener = listener;
        isOnline = NetworkUtils.isNetworkConnected(adapter.getContext());
        this.configuration = configuration;
    }

    /**
     * Builds the view types as a comma list with a trailing separator, such as "1, 1, 0, " for
     * three rows, or "null" when there is no adapter; used only in the mismatch report.
     */
    private String itemTypesToString(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            builder.append(adapter.getItemViewType(i)).append(", ");
        }
        return builder.toString();
    }

    /**
     * True within ten rows of the end: with 25 items, position 15 gives 25 >= 25 and qualifies,
     * while position 14 gives 24 and does not.
     */
    private boolean isNearEnd(int lastVisiblePosition) {
        return lastVisiblePosition + 10 >= adapter.getItemCount();
    }

    private void resetLoadState() {
        lastItemCount = adapter.getItemCount();
        pendingLoad = false;
    }

    /**
     * Checks the raw wrapped adapter, not the endless one, so a pending row alone still counts as
     * empty. Returns true only when it has just issued a refresh, telling loadPage to stop there.
     */
    private boolean refreshIfEmpty() {
        final boolean isEmpty = wrappedAdapter.getItemCount() == 0;
        if (isEmpty && !refreshing) {
            refreshing = true;
            resetLoadState();
            listener.onRefreshRequired();
            return true;
        } else if (!isEmpty) {
            refreshing = false;
        }
        return false;
    }

    @Override
    public void onNetworkStateChanged(NetworkStateReceiver.NetworkState state) {
        // Only an offline-to-online change sets pendingLoad, so a reconnect retries the page once;
        // repeated online events do nothing.
        if (state != NetworkStateReceiver.NetworkState.NONE) {
            if (!isOnline) {
                isOnline = true;
                pendingLoad = true;
            }
        } else {
            isOnline = false;
        }
    }

    @Override
    public void loadPage(int lastVisiblePosition, EndlessAdapter endlessAdapter) {
        if (!endlessAdapter.isKeepOnAppending()) {
            return;
        }
        if (refreshIfEmpty()) {
            return;
        }
        // Positions must lie inside the endless adapter; onDraw clamps its position before calling
        // when the configuration flag is on.
        if (lastVisiblePosition >= endlessAdapter.getItemCount()) {
            throw new IndexOutOfBoundsException("lastVisiblePosition was: " + lastVisiblePosition + ", but itemCount: " + endlessAdapter.getItemCount());
        }
        if (isNearEnd(lastVisiblePosition)) {
            // Example: after a request at 30 items, lastItemCount is 30, and further draws at 30
            // items do nothing until the list grows or pendingLoad is set.
            if (lastItemCount != endlessAdapter.getItemCount() || pendingLoad) {
                resetLoadState();
                listener.onMoreItemsRequired();
            }
        }
    }

    @Override
    public void onKeepOnAppendingChanged(boolean loadAfterErrorState) {
        // The view pager adapter passes true when its last page becomes primary, which re-arms the
        // next request.
        pendingLoad = loadAfterErrorState;
    }

    @Override
    public void onClick(View v) {
        // Taps on the pending row's repeat view land here. Setting pendingLoad lets loadPage pass
        // the unchanged-count guard.
        if (isOnline) {
            pendingLoad = true;
            loadPage(wrappedAdapter.getItemCount(), adapter);
        }
    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Skips draw passes in which the adapter structure changed during layout.
        if (state.didStructureChange()) {
            return;
        }
        RecyclerView.Adapter baseAdapter = parent.getAdapter();
        if (baseAdapter instanceof EndlessAdapter) {
            EndlessAdapter endlessAdapter = (EndlessAdapter) baseAdapter;

            // This local shadows the field of the same name and only holds the current count for
            // the report and the clamp below.
            int lastItemCount = endlessAdapter.getItemCount();

            // Assumes a LinearLayoutManager; any other layout manager would fail this cast.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

            if (lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                Log.w(TAG, "lastVisibleItemPosition == NO_POSITION");
                return;
            }

            // With the flag on, an out-of-range position is reported together with both adapters'
            // counts and view types. It is then clamped to the last row (position 12 with 12 items
            // becomes 11) instead of letting loadPage throw.
            if (configuration.getFixEndlessAdapter() && lastVisibleItemPosition >= endlessAdapter.getItemCount()) {
                final String errorMessage = "LastVisiblePosition >= items count in adapter";
                Log.e(TAG, "lastVisiblePosition was: " + lastVisibleItemPosition +
                        ", but itemCount: " + endlessAdapter.getItemCount());
                Description description = Descriptions.composite(Arrays.asList(
                        Descriptions.constant("Item count in layout manager: " + layoutManager.getItemCount()),
                        Descriptions.constant("Item count in adapter recycler: " + lastItemCount),
                        Descriptions.constant("Item count in EndlessAdapter: " + adapter.getItemCount()),
                        Descriptions.constant("Items type in adapter recycler: " + itemTypesToString(parent.getAdapter())),
                        Descriptions.constant("Items type in EndlessAdapter: " + itemTypesToString(adapter))
                ));
                AsserterFactory.create(Locator.locate(adapter.getContext(), AsserterConfigFactory.class)
                        .createByName("EndlessAdapterIndexOutOfBoundsException"))
                        .report(errorMessage, new RuntimeException(errorMessage), description);
                lastVisibleItemPosition = lastItemCount - 1;
            }
            loadPage(lastVisibleItemPosition, endlessAdapter);
        } else {
            Log.e(TAG, "Wrong adapter");
        }
    }
}
