/*
 * Adds a pending row, view type 0, after the wrapped rows and styles it by error and network
 * state. The isError flag widens isKeepOnAppending, so the row stays shown after a failed load,
 * and its repeat view carries the adapter's click listener for retries. setError turns a flag
 * change into the matching change, insertion or removal notice. The attach, bind and detach
 * callbacks restyle or reset the pending holder.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.NetworkUtils;

public class EndlessRegularAdapter<T extends BaseMailMessagesAdapter<?>> extends EndlessWrapperAdapter<T> {

    /**
     * Typed handle on the mail list, returned by getMailsAdapter through an unchecked cast to T.
     */
    private final BaseMailMessagesAdapter mailsAdapter;
    private boolean isError;
    private static final Log LOG = Log.getLog("EndlessRegularAdapter");

    public EndlessRegularAdapter(Context context, RecyclerView.Adapter adapter, BaseMailMessagesAdapter regularAdapter) {
        super(context, adapter);
        mailsAdapter = regularAdapter;
    }

    /**
     * Any scale above 1.0, such as 1.15, counts as large.
     */
    private boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale > 1.0f;
    }

    private void bindPendingHolder(@NonNull PendingHolder holder) {
        final Context context = holder.itemView.getContext();
        holder.getRepeatView().setOnClickListener(getClickListener());
        // Under large font scales both texts are fixed at 10sp.
        if (isLargeFontScale(context)) {
            holder.getRepeatView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            holder.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
        // When shouldShowError holds, the holder stops loading and shows its content on the
        // secondary background. Otherwise it gets showErrorState with a transparent color and has
        // a progress view attached.
        if (shouldShowError()) {
            applyLoadingStyle(holder);
        } else {
            applyNoNetworkStyle(holder);
        }
    }

    /**
     * Detaching puts the pending holder back into loading; attaching rebinds and restyles it.
     */
    private void releasePendingHolder(PendingHolder holder) {
        holder.startLoading();
    }

    private boolean shouldShowError() {
        // Lost connectivity counts as an error even when isError is false.
        return isError || !NetworkUtils.isNetworkConnected(getContext());
    }


    private void applyNoNetworkStyle(PendingHolder holder) {
        holder.showErrorState(ContextCompat.getColor(getContext(), android.R.color.transparent));
        holder.attachProgress();
    }

    private void applyLoadingStyle(PendingHolder holder) {
        final int backgroundColor = ContextCompat.getColor(getContext(), R.color.bg_secondary);
        holder.stopLoading();
        holder.showContent(backgroundColor);
    }

    @Override
    protected AdapterWrapper.WrapperObserver createObserver() {
        return new AdapterWrapper.WrapperObserver();
    }

    @Override
    protected boolean isKeepOnAppending() {
        // An error keeps the pending row present even when the base adapter has stopped appending.
        return isError || super.isKeepOnAppending();
    }

    @NonNull
    public T getMailsAdapter() {
        return (T) mailsAdapter;
    }

    @Override
    protected View getPendingView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (shimmerSettings.isUseShimmerAsLoader()) {
            return inflater.inflate(R.layout.shimmer_loading_layout, parent, false);
        } else {
            return inflater.inflate(R.layout.additional_loading_layout, parent, false);
        }
    }

    /**
     *Метод для дебага. Показывает текущее состояние адаптера.
     */
    public void logAdapterState() {
        LOG.d("size " + getItemCount());
        for (int i = 0; i < getItemCount(); i++) {
            LOG.d(" Type: " + getItemViewType(i));
        }
    }

    /**
     * Base appending state without the error override, the same distinction setError relies on.
     */
    public boolean isBaseKeepOnAppending() {
        return super.isKeepOnAppending();
    }

    public void setError(boolean error) {
        if (isError != error) {
            // Taken before the flag flips, so it indexes the last row under the old state. Example
            // with 5 rows and the base not appending: setError(true) gives 4 and inserts at 5; a
            // later setError(false) sees 6 rows, gives 5 and removes row 5.
            int previousCount = getItemCount() - 1;
            this.isError = error;
            LOG.d("isError " + error);
            logAdapterState();
            if (getItemCount() > 0) {
                // When the base already appends, the row exists either way and only its look
                // changes.
                if (super.isKeepOnAppending()) {
                    LOG.d("notifyItemChanged");
                    notifyItemChanged(previousCount);
                } else {
                    if (isError) {
                        LOG.d("notifyItemInserted");
                        notifyItemInserted(previousCount + 1);
                    } else {
                        LOG.d("notifyItemRemoved");
                        notifyItemRemoved(previousCount);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // view type 0 is the pending item
        if (holder.getItemViewType() == 0) {
            // The delegate is given the pending row's index, the last one, rather than the bound
            // position.
            keepAppendingDelegate.onItemBound(holder, getItemCount() - 1);
            bindPendingHolder((PendingHolder) holder);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Rebinding on attach refreshes the style, since network state may have changed while the
        // row was off screen.
        if (viewHolder.getItemViewType() == 0) {
            bindPendingHolder((PendingHolder) viewHolder);
        } else {
            super.onViewAttachedToWindow(viewHolder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 0) {
            releasePendingHolder((PendingHolder) holder);
        } else {
            super.onViewDetachedFromWindow(holder);
        }
    }
}
