/*
 * Subclasses supply the cell layout, holder creation and binding. Callers supply items through
 * setItems and a click listener. getView ties these together by recycling cells and attaching a
 * handler per cell. The image loader is only stored here and handed out to subclasses.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for one page of the emoji popup: inflates getItemLayoutId() per cell, keeps a
 * ViewHolder in the view's tag and reports a tap on a cell to the click listener.
 */
public abstract class EmojiAdapter<T, VH extends EmojiAdapter.ViewHolder> extends BaseAdapter {

    public interface OnEmojiClickedListener<T> {
        void onEmojiClicked(T emoji);
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private EmojiImageLoader imageLoader;
    private OnEmojiClickedListener<T> onEmojiClickedListener;

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getItemLayoutId();

    protected abstract VH newViewHolder(View view);

    protected abstract void bindItem(VH holder, T item);

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        // The list is copied into the adapter's own list, so later changes to the caller's list
        // are not seen. A null list clears the grid.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setImageLoader(EmojiImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public EmojiImageLoader getEmojiImageLoader() {
        return imageLoader;
    }

    public void setOnEmojiClickedListener(OnEmojiClickedListener<T> listener) {
        this.onEmojiClickedListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        View view = convertView;
        if (view == null) {
            // A fresh cell stores its holder in the tag. A recycled cell reuses that holder, which
            // relies on every cell being inflated by this method.
            view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
            holder = newViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (VH) view.getTag();
        }
        final T item = getItem(position);
        bindItem(holder, item);
        // The handler is replaced on each bind, so a recycled cell reports its current item. The
        // listener field is read at tap time, so setting it after binding still works, and a null
        // listener ignores taps.
        view.setOnClickListener(v -> {
            if (onEmojiClickedListener != null) {
                onEmojiClickedListener.onEmojiClicked(item);
            }
        });
        return view;
    }
}
