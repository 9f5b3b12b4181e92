/*
 * RecyclerView adapter that delegates counts, ids, view types, holder creation, binding and view
 * lifecycle callbacks to a wrapped adapter; subclasses can override parts to change them. The
 * constructor registers an observer on the wrapped adapter that relays its change notifications to
 * this adapter's own observers. release must be called when the wrapper is discarded. Until then
 * the wrapped adapter keeps a reference to the observer, and through it to this wrapper.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterWrapper<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final RecyclerView.Adapter adapter;
    private final WrapperObserver dataObserver;

    /**
     * Only item range changes keep their positions. Inserts, moves and removals become a full
     * notifyDataSetChanged, so every visible item is rebound without per-item change animations.
     */
    public class WrapperObserver extends RecyclerView.AdapterDataObserver{

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    public AdapterWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // createObserver runs inside the constructor, so a subclass override executes before that
        // subclass's own fields are initialized.
        this.dataObserver = createObserver();
        adapter.registerAdapterDataObserver(dataObserver);
    }

    protected WrapperObserver createObserver() {
        return new WrapperObserver();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    protected RecyclerView.Adapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // This adapter's hook runs first, then the wrapped adapter gets the same RecyclerView.
        super.onAttachedToRecyclerView(recyclerView);
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unchecked cast: holders created by the wrapped adapter must be of type T, or a
        // ClassCastException appears where the holder is used.
        return (T) adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(T holder) {
        adapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {
        adapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(T holder) {
        adapter.onViewRecycled(holder);
    }

    /**
     * Stops the relaying of change notifications from the wrapped adapter to this adapter.
     */
    public void release() {
        adapter.unregisterAdapterDataObserver(dataObserver);
    }
}
