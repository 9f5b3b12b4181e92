/*
 * Hosts a list's content next to empty, error and loading views, and a PaginationHelper switches
 * between them through showLoading, showContent, showEmpty and showError. The constructor builds
 * the three state views through overridable factory methods and adds them hidden. The content
 * view, its layout manager, refresh and scroll hooks are left to a subclass through the abstract
 * methods. LayoutManagerBuilder, returned by initLayoutManager, collects orientation, span count
 * and reverse flag and hands the built manager to setLayoutManager. Every state switch except
 * showLoading also stops the pull-to-refresh indicator.
 */
package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A list screen that switches between its content, a loading view, an empty view and an error
 * view, driven by a {@link PaginationHelper}.
 */
public abstract class AbstractPaginatedView extends FrameLayout {

    public enum LayoutType { LINEAR, GRID, STAGGERED_GRID }

    /** Configures the list's layout manager; {@link #buildAndSet()} applies it. */
    public final class LayoutManagerBuilder {
        private final LayoutType type;
        private int orientation = RecyclerView.VERTICAL;
        private int spanCount = 1;
        private boolean reverse = false;

        LayoutManagerBuilder(LayoutType type) {
            this.type = type;
        }

        public LayoutManagerBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public LayoutManagerBuilder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public LayoutManagerBuilder setReverse(boolean reverse) {
            this.reverse = reverse;
            return this;
        }

        public void buildAndSet() {
            RecyclerView.LayoutManager manager;
            switch (type) {
                case GRID:
                    // spanCount defaults to 1, so a GRID built without setSpanCount lays out a
                    // single column, or a single row when horizontal.
                    manager = new GridLayoutManager(getContext(), spanCount, orientation, reverse);
                    break;
                case STAGGERED_GRID:
                    // This constructor takes only span count and orientation, so the reverse flag
                    // is applied on the next line.
                    StaggeredGridLayoutManager staggered = new StaggeredGridLayoutManager(spanCount, orientation);
                    staggered.setReverseLayout(reverse);
                    manager = staggered;
                    break;
                // LINEAR lands here, and spanCount is ignored.
                default:
                    manager = new LinearLayoutManager(getContext(), orientation, reverse);
            }
            // Hands the manager to the subclass hook; the setters alone change nothing until
            // buildAndSet is called.
            setLayoutManager(manager);
        }
    }

    protected final View emptyView;
    protected final AbstractErrorView errorView;
    protected final View loadingView;

    public AbstractPaginatedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        emptyView = createEmptyView(context, attrs);
        errorView = createErrorView(context, attrs);
        loadingView = createLoadingView(context, attrs);
        // Empty and error views fill the whole frame, while the loading view keeps its own size
        // and is centred.
        LayoutParams centered = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(emptyView, centered);
        // The error view gets its own copy of the params, because addView attaches the given
        // LayoutParams object to that child.
        addView(errorView, new LayoutParams(centered));
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The factory methods above run inside this constructor, before any subclass field
        // initializers. All three views start hidden, and showOnly decides later which one
        // appears.
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    protected View createEmptyView(@Nullable Context context, @Nullable AttributeSet attrs) {
        return new DefaultEmptyView(context, attrs);
    }

    protected AbstractErrorView createErrorView(@Nullable Context context, @Nullable AttributeSet attrs) {
        return new DefaultErrorView(context, attrs);
    }

    protected View createLoadingView(@Nullable Context context, @Nullable AttributeSet attrs) {
        return new ProgressBar(context);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public LayoutManagerBuilder initLayoutManager(LayoutType type) {
        return new LayoutManagerBuilder(type);
    }

    protected abstract void setLayoutManager(RecyclerView.LayoutManager manager);

    /** The view holding the items. */
    protected abstract View getContentView();

    /** Called when the user pulls to refresh; the helper reloads from the first page. */
    protected abstract void setOnRefreshListener(@Nullable Runnable listener);

    /** Called when the user scrolls near the end of the items. */
    protected abstract void setOnScrolledToEndListener(int loadingStartOffset, @Nullable Runnable listener);

    protected abstract int getItemCount();

    protected abstract void setRefreshing(boolean refreshing);

    public void setOnReloadRetryClickListener(@Nullable Runnable listener) {
        errorView.setRetryClickListener(listener);
    }

    private void showOnly(View view) {
        // Compares by identity: the given view becomes VISIBLE and the other three GONE. A view
        // that is none of the four hides all of them.
        getContentView().setVisibility(view == getContentView() ? VISIBLE : GONE);
        emptyView.setVisibility(view == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(view == errorView ? VISIBLE : GONE);
        loadingView.setVisibility(view == loadingView ? VISIBLE : GONE);
    }

    /** Shows the loading view when there is nothing on screen yet; otherwise the items stay. */
    public void showLoading() {
        // While items exist, for example during a reload of a filled list, nothing changes and the
        // current items stay on screen instead of a spinner.
        if (getItemCount() == 0) {
            showOnly(loadingView);
        }
    }

    public void showContent() {
        // Stops the pull-to-refresh indicator before switching views.
        setRefreshing(false);
        showOnly(getContentView());
    }

    public void showEmpty(@Nullable EmptyViewConfiguration configuration) {
        setRefreshing(false);
        // The text is applied only when the empty view is a TextView, as DefaultEmptyView is. A
        // custom empty view keeps its own content, and a null configuration keeps the previous
        // text.
        if (configuration != null && emptyView instanceof android.widget.TextView) {
            ((android.widget.TextView) emptyView).setText(configuration.getEmptyText());
        }
        showOnly(emptyView);
    }

    /** Shows the error view with no message. */
    public void showError() {
        showError(null, null);
    }

    public void showError(@Nullable Throwable error, @Nullable ApiErrorViewConfiguration configuration) {
        setRefreshing(false);
        // With a configuration, it decides the text from the error. Without one, the throwable's
        // own message is used, and with neither, null is passed.
        errorView.setMessage(configuration != null ? configuration.getErrorText(getContext(), error)
                : (error != null ? error.getMessage() : null));
        showOnly(errorView);
    }
}
