package ru.pelraro.ui.fragments.adapter.ad.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.ui.folder.BannerActionListener;
import ru.pelraro.ads.ui.folder.BannersAdapter;
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolderWrapper;
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider;
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

/**
 * The ads BannersAdapter as a row adapter of the mail list. Every banner row is a QuickActionView
 * like the mail rows; the banner holder's view is its first child. BannersAdapter is a ListAdapter,
 * so its list changes are passed on as changes of this adapter.
 */
public class BannersAdapterWrapper extends QuickActionsAdapter<BannersAdapterWrapper.QaHolderWrapper>
        implements AdapterEventsService.OnSetupBannerActionsListener, AdapterEventsService.OnMailItemsCountChangedListener {

    private final BannersAdapter bannersAdapter;
    private final MailRowsParallaxSettings parallaxSettings;

    public BannersAdapterWrapper(FragmentActivity activity, AdStatTracker statTracker) {
        super(activity);
        parallaxSettings = new MailRowsParallaxSettings(activity);
        bannersAdapter = new BannersAdapter(activity, statTracker, parallaxSettings);
        bannersAdapter.registerAdapterDataObserver(new ChangesForwarder());
    }

    public void setBanners(List<FolderBanner> banners) {
        bannersAdapter.updateBanners(banners);
    }

    public void destroy() {
        bannersAdapter.destroy();
    }

    /**
     * Binders of the banners still listed are bound again where they need it.
     */
    public void release() {
        bannersAdapter.pauseAll();
    }

    @Override
    public void onSetupBannerAction(BannerActionListener actionListener) {
        bannersAdapter.setActionListener(actionListener);
    }

    /**
     * The banners keep their slots among the mails, so a new mail count rebinds the banner rows.
     */
    @Override
    public void onMailItemsCountChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bannersAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return bannersAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return bannersAdapter.getItemViewType(position);
    }

    @Override
    public Object getItemKey(int position) {
        return bannersAdapter.getItemId(position);
    }

    /**
     * BannersAdapter adds the banner view to the row itself, so the row needs no extra view and
     * the banner view comes before the action layout.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(QuickActionView view, int viewType) {
        return new QaHolderWrapper(view, bannersAdapter.onCreateViewHolder(view, viewType));
    }

    @Override
    public View createExtraView(ViewGroup v, int viewType) {
        return null;
    }

    /**
     * Banners offer no swipe actions.
     */
    @Override
    public ActionsAdapter createSwipeToLeftAdapter(int i, QuickActionsRecycler recycler) {
        return new ActionsAdapterImpl(Collections.<ActionHolder>emptyList(), recycler);
    }

    @Override
    public void onBindViewHolder(@NonNull QaHolderWrapper holder, int position) {
        super.onBindViewHolder(holder, position);
        bannersAdapter.onBindViewHolder(holder.bannerHolder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        parallaxSettings.recyclerView = recyclerView;
        bannersAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        bannersAdapter.onDetachedFromRecyclerView(recyclerView);
        parallaxSettings.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull QaHolderWrapper holder) {
        super.onViewAttachedToWindow(holder);
        bannersAdapter.onViewAttachedToWindow(holder.bannerHolder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull QaHolderWrapper holder) {
        super.onViewDetachedFromWindow(holder);
        bannersAdapter.onViewDetachedFromWindow(holder.bannerHolder);
    }

    /**
     * A banner row: the quick action row holding the banner's own holder.
     */
    public static class QaHolderWrapper extends QuickActionsAdapter.QaHolder {
        final FolderBannerHolderWrapper<?> bannerHolder;

        QaHolderWrapper(QuickActionView view, FolderBannerHolderWrapper<?> bannerHolder) {
            super(view);
            this.bannerHolder = bannerHolder;
        }
    }

    private class ChangesForwarder extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // ListAdapter reports moves one item at a time.
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * A parallax banner spans a number of mail rows ("places"). One place is the height of a mail
     * row now shown in the list, so it already follows the layout (compact or not); 0 while no
     * mail row is laid out, and the banner holder asks again on its next bind. The layout is
     * compact when the mail rows show no snippets.
     */
    private static class MailRowsParallaxSettings implements ParallaxSettingsProvider {
        private final Context context;
        RecyclerView recyclerView;

        MailRowsParallaxSettings(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public int getScale(boolean high) {
            RecyclerView list = recyclerView;
            if (list == null) {
                return 0;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                RecyclerView.ViewHolder holder = list.getChildViewHolder(child);
                if (child instanceof QuickActionView && !(holder instanceof QaHolderWrapper)
                        && child.getHeight() > 0) {
                    return child.getHeight();
                }
            }
            return 0;
        }

        @Override
        public boolean isCompactLayout() {
            return !BaseSettingsActivity.isSnippetsEnabled(context);
        }
    }
}
