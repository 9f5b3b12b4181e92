package com.vk.lists;

import androidx.annotation.Nullable;

import com.vk.lists.pagesize.ConstantPageSizeStrategy;
import com.vk.lists.pagesize.PageSizeStrategy;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/**
 * Loads a list page by page into a {@link AbstractPaginatedView}: the first page on reload (or
 * pull to refresh), the next one when the user scrolls near the end. Pages are addressed by an
 * offset or by a "next from" token that the data provider reports back.
 * The provider subscribes to the pages itself (onNewData); the helper follows the same observable
 * to switch the view between loading, content, empty and error.
 */
public final class PaginationHelper {

    /** Gives the pages of a list; onNewData receives each page request to subscribe to. */
    public interface PagedDataProvider<T> {
        Observable<T> reload(PaginationHelper helper, boolean isPullToRefresh);

        void onNewData(Observable<T> observable, boolean isReload, PaginationHelper helper);
    }

    /** Pages addressed by the number of items already loaded. */
    public interface PagedDataProviderWithOffset<T> extends PagedDataProvider<T> {
        Observable<T> loadNext(int offset, PaginationHelper helper);
    }

    /** Pages addressed by the token the previous page gave ({@link #setNextFrom}). */
    public interface PagedDataProviderWithStartFrom<T> extends PagedDataProvider<T> {
        Observable<T> loadNext(@Nullable String nextFrom, PaginationHelper helper);
    }

    public static <T> Builder createWithOffset(PagedDataProviderWithOffset<T> provider) {
        return new Builder(provider);
    }

    public static <T> Builder createWithStartFrom(PagedDataProviderWithStartFrom<T> provider) {
        return new Builder(provider);
    }

    public static final class Builder {
        private final PagedDataProvider<?> provider;
        private PageSizeStrategy pageSizeStrategy = ConstantPageSizeStrategy.DEFAULT;
        private int loadingStartOffset = 5;
        private boolean reloadOnBind = true;
        private boolean reloadOnEmpty = true;
        @Nullable
        private ApiErrorViewConfiguration errorConfiguration;
        @Nullable
        private EmptyViewConfiguration emptyConfiguration;

        Builder(PagedDataProvider<?> provider) {
            this.provider = provider;
        }

        public Builder setPageSize(int pageSize) {
            pageSizeStrategy = new ConstantPageSizeStrategy(pageSize);
            return this;
        }

        public Builder setPageSizeStrategy(PageSizeStrategy strategy) {
            pageSizeStrategy = strategy;
            return this;
        }

        /** How many items before the end the next page starts loading. */
        public Builder setLoadingStartOffset(int offset) {
            loadingStartOffset = offset;
            return this;
        }

        public Builder setReloadOnBind(boolean reload) {
            reloadOnBind = reload;
            return this;
        }

        /** Whether binding to a view that shows no items reloads when reload-on-bind is off. */
        public Builder setReloadOnEmpty(boolean reload) {
            reloadOnEmpty = reload;
            return this;
        }

        public Builder setApiErrorsConfiguration(@Nullable ApiErrorViewConfiguration configuration) {
            errorConfiguration = configuration;
            return this;
        }

        public Builder setEmptyViewConfiguration(@Nullable EmptyViewConfiguration configuration) {
            emptyConfiguration = configuration;
            return this;
        }

        /** The helper, not bound yet: see the build / buildAndBind extensions (PaginationHelperExt.kt). */
        PaginationHelper create() {
            return new PaginationHelper(this);
        }
    }

    private static final String FIRST_PAGE = "0";

    private final PagedDataProvider<?> provider;
    private final PageSizeStrategy pageSizeStrategy;
    private final int loadingStartOffset;
    private final boolean reloadOnBind;
    private final boolean reloadOnEmpty;
    @Nullable
    private final ApiErrorViewConfiguration errorConfiguration;
    @Nullable
    private final EmptyViewConfiguration emptyConfiguration;

    @Nullable
    private AbstractPaginatedView view;
    private int offset = 0;
    @Nullable
    private String nextFrom = FIRST_PAGE;
    private int totalCount = -1;
    private boolean loadingEnabled = true;
    private boolean loading = false;
    private int generation = 0;
    private int pagesLoaded = 0;

    private PaginationHelper(Builder builder) {
        provider = builder.provider;
        pageSizeStrategy = builder.pageSizeStrategy;
        loadingStartOffset = builder.loadingStartOffset;
        reloadOnBind = builder.reloadOnBind;
        reloadOnEmpty = builder.reloadOnEmpty;
        errorConfiguration = builder.errorConfiguration;
        emptyConfiguration = builder.emptyConfiguration;
    }

    public int getPageSize() {
        return pageSizeStrategy.getPageSize();
    }

    @Nullable
    public String getNextFrom() {
        return nextFrom;
    }

    /** The token of the next page; null or empty means the list is complete. */
    public void setNextFrom(@Nullable String nextFrom) {
        this.nextFrom = nextFrom;
        pagesLoaded++;
        pageSizeStrategy.onNextPage();
    }

    public int getOffset() {
        return offset;
    }

    /** Moves the offset one page on; totalCount (when known) ends loading once reached. */
    public void incrementPage(int totalCount) {
        this.totalCount = totalCount;
        offset += getPageSize();
        pagesLoaded++;
        pageSizeStrategy.onNextPage();
    }

    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    private boolean hasNextPage() {
        if (!loadingEnabled) {
            return false;
        }
        if (provider instanceof PagedDataProviderWithOffset) {
            return totalCount < 0 || offset < totalCount;
        }
        return nextFrom != null && !nextFrom.isEmpty() && !FIRST_PAGE.equals(nextFrom);
    }

    /** Follows the view (pull to refresh, scrolling to the end) without loading. */
    void attach(AbstractPaginatedView view) {
        if (this.view != null && this.view != view) {
            unbind();
        }
        this.view = view;
        view.setOnRefreshListener(() -> reload(true));
        view.setOnScrolledToEndListener(loadingStartOffset, this::loadNext);
    }

    /** Binds to the view and, unless configured otherwise, loads the first page. */
    public void bind(AbstractPaginatedView view) {
        attach(view);
        if (reloadOnBind || (reloadOnEmpty && view.getItemCount() == 0)) {
            reload();
        }
    }

    /** Stops following the view; pages still arriving are not shown on it. */
    public void unbind() {
        generation++;
        loading = false;
        if (view != null) {
            view.setOnRefreshListener(null);
            view.setOnScrolledToEndListener(loadingStartOffset, null);
            view = null;
        }
    }

    public void reload() {
        reload(false);
    }

    private void reload(boolean isPullToRefresh) {
        generation++;
        offset = 0;
        totalCount = -1;
        nextFrom = FIRST_PAGE;
        loadingEnabled = true;
        for (; pagesLoaded > 0; pagesLoaded--) {
            pageSizeStrategy.onRollbackPage();
        }
        if (view != null && !isPullToRefresh) {
            view.showLoading();
        }
        @SuppressWarnings("unchecked")
        PagedDataProvider<Object> p = (PagedDataProvider<Object>) provider;
        deliver(p, p.reload(this, isPullToRefresh), true);
    }

    private void loadNext() {
        if (loading || !hasNextPage()) {
            return;
        }
        Observable<Object> next;
        if (provider instanceof PagedDataProviderWithOffset) {
            @SuppressWarnings("unchecked")
            PagedDataProviderWithOffset<Object> p = (PagedDataProviderWithOffset<Object>) provider;
            next = p.loadNext(offset, this);
        } else {
            @SuppressWarnings("unchecked")
            PagedDataProviderWithStartFrom<Object> p = (PagedDataProviderWithStartFrom<Object>) provider;
            next = p.loadNext(nextFrom, this);
        }
        @SuppressWarnings("unchecked")
        PagedDataProvider<Object> p = (PagedDataProvider<Object>) provider;
        deliver(p, next, false);
    }

    /** Hands the request to the provider, with the view following its outcome. */
    private void deliver(PagedDataProvider<Object> p, @Nullable Observable<Object> request, boolean isReload) {
        if (request == null) {
            return;
        }
        final int requestGeneration = generation;
        loading = true;
        Observable<Object> followed = request
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterNext(ignored -> {
                    if (requestGeneration == generation && view != null) {
                        if (view.getItemCount() == 0 && !hasNextPage()) {
                            view.showEmpty(emptyConfiguration);
                        } else {
                            view.showContent();
                        }
                    }
                })
                .doOnError(error -> {
                    if (requestGeneration == generation && view != null) {
                        view.showError(error, errorConfiguration);
                    }
                })
                .doFinally(() -> {
                    if (requestGeneration == generation) {
                        loading = false;
                    }
                });
        p.onNewData(followed, isReload, this);
    }
}
