/*
 * Adapter wrapper that appends one pending row after the wrapped adapter's items while the
 * keep-on-appending flag is set. View type 0 is kept for that row and every wrapped view type is
 * shifted up by one. Wrapped holders are created, bound, attached, detached and recycled through
 * the wrapped adapter, while the pending row is handled by a KeepAppendingDelegate. That delegate
 * shows a progress bar unless setShimmerSettings swaps in a shimmer one. Changing the flag adds or
 * removes the row through a full data-set change.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.config.ShimmerSettings;
import ru.pelraro.util.log.Log;

public abstract class EndlessAdapter<T extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> extends AdapterWrapper<RecyclerView.ViewHolder> {

    private static final Log LOG = Log.getLog("EndlessAdapter");

	/**
	 * Each PendingHolder keeps the delegate it was created with, so replacing this field later
	 * affects only holders made afterwards.
	 */
	protected KeepAppendingDelegate keepAppendingDelegate = new KeepAppendingProgressBarDelegate();
    private KeepOnAppendingListener keepOnAppendingListener;
    private View.OnClickListener clickListener;
    protected ShimmerSettings shimmerSettings;
    /**
     * Held weakly so the adapter does not keep the context alive; getContext returns null once the
     * context is collected.
     */
    private final WeakReference contextRef;
    /**
     * Starts true, so a new adapter shows the pending row until told otherwise.
     */
    private AtomicBoolean keepOnAppending = new AtomicBoolean(true);

	public EndlessAdapter(Context context, T wrappedAdapter) {
        super(wrappedAdapter);
        this.contextRef = new WeakReference(context);
        // Stable ids follow the wrapped adapter, and the pending row gets its own fixed id in
        // getItemId.
        setHasStableIds(wrappedAdapter.hasStableIds());
    }

    protected Context getContext() {
        return (Context) contextRef.get();
    }

	public KeepOnAppendingListener getKeepOnAppendingListener() {
        return keepOnAppendingListener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

	public RecyclerView.Adapter getInnerAdapter() {
		return getWrappedAdapter();
	}

    protected boolean isKeepOnAppending() {
        return keepOnAppending.get();
    }

    public void setKeepOnAppendingListener(KeepOnAppendingListener keepOnAppendingListener) {
        this.keepOnAppendingListener = keepOnAppendingListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

	public void setShimmerSettings(ShimmerSettings shimmerSettings, boolean fragmentHasHeaderView) {
        this.shimmerSettings = shimmerSettings;
        if (shimmerSettings.isUseShimmerAsLoader()) {
            int itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.shimmer_loader_height);
            // Header height is 0 when the fragment has no header view; when shimmer is off, the
            // current delegate stays in place.
            int headerHeight = fragmentHasHeaderView ? getContext().getResources().getDimensionPixelSize(R.dimen.shimmer_loader_header_height) : 0;
            keepAppendingDelegate = new KeepAppendingShimmerDelegate(itemHeight, headerHeight);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row while appending: 20 wrapped items give 21.
        return super.getItemCount() + (isKeepOnAppending() ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The row just past the wrapped items gets Long.MIN_VALUE as its id.
        if (position == super.getItemCount()){
            return Long.MIN_VALUE;
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        final int wrappedAdapterCount = getWrappedAdapter().getItemCount();
        if(position == wrappedAdapterCount) {
			return 0;
		} else {
			// Shifting by one keeps 0 free: wrapped type 0 becomes 1 and type 2 becomes 3, and
			// onCreateViewHolder subtracts the one again.
			return 0 + super.getItemViewType(position) + 1;
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        keepAppendingDelegate.onAttachedToRecycler(recyclerView);
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder.getItemViewType() == 0 && isKeepOnAppending()) {
            // The pending row is bound with the last position of the combined list.
            keepAppendingDelegate.onItemBound(holder, getItemCount() - 1);
        } else {
			super.onBindViewHolder(holder, position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0 && isKeepOnAppending()) {
            return new PendingHolder(getPendingView(parent), keepAppendingDelegate);
        } else {
			return super.onCreateViewHolder(parent, viewType - 1);
		}
	}

    protected abstract View getPendingView(ViewGroup parent);

    @Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        keepAppendingDelegate.onReset();
        super.onDetachedFromRecyclerView(recyclerView);
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		// The pending row is not forwarded, so the wrapped adapter only sees attach and detach
		// calls for its own holders.
		if(holder.getItemViewType() == 0 && isKeepOnAppending()) {
			return;
		}
		super.onViewAttachedToWindow(holder);
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		if(holder.getItemViewType() == 0 && isKeepOnAppending()) {
			return;
		}
		super.onViewDetachedFromWindow(holder);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// Unlike attach and detach, recycling skips type 0 whatever the flag's value.
		if(holder.getItemViewType() == 0) {
			return;
		}
		super.onViewRecycled(holder);
	}

    public void setKeepOnAppending(boolean keepOnAppending) {
		LOG.d("setKeepOnAppending " + keepOnAppending + " Thread " + Thread.currentThread().getName());
		// compareAndSet succeeds only when the stored value differs, so repeating the current
		// value neither calls the listener nor refreshes the list. The listener runs before
		// notifyDataSetChanged.
		if (this.keepOnAppending.compareAndSet(!keepOnAppending, keepOnAppending)) {
            if (keepOnAppendingListener != null) {
                keepOnAppendingListener.onKeepOnAppendingChanged(keepOnAppending);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for the pending row. It looks up its views once and routes progress-view animation
     * through the delegate, beginning with onAnimationPrepared at construction.
     */
    public static class PendingHolder extends RecyclerView.ViewHolder {
        private final View progressView;
        private final TextView titleView;
        private final TextView repeatView;
        private final View rootView;
        private final View pullToRefreshImage;
        private final KeepAppendingDelegate delegate;

        public PendingHolder(View itemView, KeepAppendingDelegate delegate) {
			super(itemView);
            rootView = itemView.findViewById(R.id.root);
            titleView = (TextView) itemView.findViewById(R.id.center_title);
			pullToRefreshImage = itemView.findViewById(R.id.pull_to_refresh_image);
            repeatView = (TextView) itemView.findViewById(R.id.repeat);
            progressView = itemView.findViewById(R.id.pull_to_refresh_progress);
            this.delegate = delegate;
            delegate.onAnimationPrepared(progressView);
        }

        public TextView getTitle() {
            return titleView;
        }

        public void startLoading() {
            delegate.cancelAnimation(progressView);
        }

        public View getRootView() {
            return rootView;
		}

        public TextView getRepeatView() {
            return repeatView;
		}

        public View getPullToRefreshImage() {
			return pullToRefreshImage;
		}

        public void stopLoading() {
            delegate.onAnimationCleared(progressView);
            // After the delegate clears the animation, the progress view is hidden; none of this
            // holder's methods make it visible again.
            progressView.setVisibility(View.GONE);
        }

        /**
         * Error and content states set the same given background and differ only in hiding or
         * showing the image, title and repeat views; the progress view is not touched.
         */
        public void showErrorState(int bacgroundColor) {
            getRootView().setBackgroundColor(bacgroundColor);
            getPullToRefreshImage().setVisibility(View.GONE);
            getTitle().setVisibility(View.GONE);
            getRepeatView().setVisibility(View.GONE);
		}

        public void attachProgress() {
            delegate.onViewDetached(progressView);
        }

        public void showContent(int bacgroundColor) {
            getRootView().setBackgroundColor(bacgroundColor);
            getPullToRefreshImage().setVisibility(View.VISIBLE);
            getTitle().setVisibility(View.VISIBLE);
            getRepeatView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called only when setKeepOnAppending actually flips the flag.
	 */
	public interface KeepOnAppendingListener {
		void onKeepOnAppendingChanged(boolean isKeepOnAppending);
	}

}
