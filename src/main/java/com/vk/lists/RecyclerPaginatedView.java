/*
 * Supplies the content side of AbstractPaginatedView: a RecyclerView wrapped in a
 * SwipeRefreshLayout, and that layout is the content view the base class shows and hides.
 * Pull-to-refresh is passed to the listener the helper sets. Every scroll event runs
 * checkScrolledToEnd, which calls the scrolled-to-end listener once the last visible position
 * comes within loadingStartOffset of the item count. The item count comes from the current
 * adapter, so the base class sees 0 until an adapter is set.
 */
package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A paginated list on a RecyclerView inside a pull-to-refresh layout. */
public class RecyclerPaginatedView extends AbstractPaginatedView {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    @Nullable
    private Runnable onScrolledToEnd;
    private int loadingStartOffset;

    public RecyclerPaginatedView(Context context) {
        this(context, null);
    }

    public RecyclerPaginatedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerPaginatedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // A vertical linear manager by default, so the list lays out items before
        // initLayoutManager is used.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Index 0 draws the list beneath the empty, error and loading views that the base
        // constructor already added.
        addView(swipeRefreshLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                checkScrolledToEnd();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Nullable
    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(@Nullable RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public boolean isSwipeRefreshEnabled() {
        return swipeRefreshLayout.isEnabled();
    }

    public void setSwipeRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    @Override
    protected void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected View getContentView() {
        return swipeRefreshLayout;
    }

    @Override
    protected void setOnRefreshListener(@Nullable Runnable listener) {
        // Adapts the Runnable to SwipeRefreshLayout's listener type; null removes the listener.
        swipeRefreshLayout.setOnRefreshListener(listener == null ? null : listener::run);
    }

    @Override
    protected void setOnScrolledToEndListener(int loadingStartOffset, @Nullable Runnable listener) {
        // Only stored here; the check first runs on the next scroll event.
        this.loadingStartOffset = loadingStartOffset;
        this.onScrolledToEnd = listener;
    }

    @Override
    protected int getItemCount() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // No adapter counts as zero items.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /** Asks for the next page once the last visible item is within loadingStartOffset of the end. */
    void checkScrolledToEnd() {
        if (onScrolledToEnd == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int lastVisible;
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so grids take this path too;
            // staggered grids fall to the loop below.
            lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else {
            lastVisible = -1;
            // Takes the highest adapter position among the laid-out children. With no manager or
            // no children, lastVisible stays -1 and nothing fires.
            int childCount = manager == null ? 0 : manager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = manager.getChildAt(i);
                if (child != null) {
                    lastVisible = Math.max(lastVisible, manager.getPosition(child));
                }
            }
        }
        int count = getItemCount();
        // Worked case: with 20 items and offset 5, the listener fires from position 14 on (14 >=
        // 20 - 1 - 5). It may fire on every scroll event in that zone; PaginationHelper's loadNext
        // ignores calls while a page is loading.
        if (count > 0 && lastVisible >= count - 1 - loadingStartOffset) {
            onScrolledToEnd.run();
        }
    }
}
