/*
 * Gives MailViewType a concrete row: createView builds the layout with MailItemBuilder, and
 * createHolder wraps it in a plain MailHeaderViewHolder. All binding is inherited. The two View
 * listeners go to the superclass for the clickable area of each row, and the two
 * ItemClickListeners go into every holder this type creates.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class SimpleViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>>
        extends MailViewType<T, V, MailHeaderViewHolder<T, V>> {

    /**
     * Handed unchanged to each holder; this class never calls either listener itself.
     */
    private final ItemClickListener itemClickListener;
    private final ItemClickListener secondaryClickListener;

    public SimpleViewType(Context context, MailListStateProvider stateProvider,
                          View.OnClickListener mailOnClickListener,
                          View.OnLongClickListener mailOnLongClickListener,
                          ItemClickListener clickListener,
                          ItemClickListener secondaryClickListener) {
        super(context, stateProvider, mailOnClickListener, mailOnLongClickListener);
        this.itemClickListener = clickListener;
        this.secondaryClickListener = secondaryClickListener;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The row includes the extra container line, which bindAccessDenied hides and plates can
        // use.
        return new MailItemBuilder(getContext())
                .addInternalLines()
                .addExtraContainerLine()
                .build();
    }

    @Override
    public MailHeaderViewHolder createHolder(ViewGroup view, T views) {
        // Each holder receives the parent, the views bundle and both ItemClickListeners; the raw
        // return type matches the overridden signature.
        return new MailHeaderViewHolder<>(view, views, itemClickListener, secondaryClickListener);
    }

}
