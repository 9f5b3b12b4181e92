/*
 * Header holder with one extra public snippet text view; nothing here assigns it, so it is null
 * until the code that builds the row sets it.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

public class SnippetHolder<T extends MailItemViewHolderViews,V extends MailItem<?>> extends MailHeaderViewHolder<T, V> {
    public TextView snippet;
    public SnippetHolder(ViewGroup itemViewGroup, T views, ItemClickListener listener, ItemClickListener longListener) {
        super(itemViewGroup, views, listener, longListener);
    }
}
