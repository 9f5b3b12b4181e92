package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

/**
 * Click handling reports the holder itself to the item listeners. Neither listener is checked for
 * null, so a null one throws on the first click.
 */
public class MailHeaderViewHolder<T extends MailItemViewHolderViews,V extends MailListItem<?>> extends ItemViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public V item;
    public final T views;
    public boolean enabled;
    public boolean checked;
    /**
     * The flag state of the last bound item, so a rebind can tell whether the flag changed.
     */
    public boolean flagged;
    public String text;
    /**
     * Set by the click listeners when a selection exists, so the next bind animates the checkbox
     * change; the bind resets it.
     */
    public boolean saveCheckState;

    final ItemClickListener listener;
    final ItemClickListener longListener;

    public MailHeaderViewHolder( ViewGroup itemViewGroup, T views, ItemClickListener listener, ItemClickListener longListener) {
        super(itemViewGroup);
        this.views = views;
        this.listener = listener;
        this.longListener = longListener;
    }

    public V getItem() {
        return item;
    }


    @Override
    public void onClick(View v) {
        // Passes the holder rather than the clicked view, so the listener works from the holder's
        // item and views.
        listener.onItemClick(MailHeaderViewHolder.this);
    }

    @Override
    public boolean onLongClick(View v) {
        longListener.onItemClick(MailHeaderViewHolder.this);
        // Returning true consumes the long press, so the view does not also deliver a regular
        // click for it.
        return true;
    }

    public T getViews() {
        return views;
    }

    public String superToString() {
        return super.toString();
    }

    @Override
    public String toString() {
        // Returns text, which is null until assigned. superToString gives the default Object form.
        return text;
    }
}
