/*
 * Mail row holder that adds an avatar image view to the header holder's fields and click handling;
 * the avatar starts null and is filled in by the view type's attachListeners.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;

import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

public class AvatarHolder<T extends MailItemViewHolderViews,V extends MailItem<?>> extends MailHeaderViewHolder<T, V> {

    public FramedImageView avatar;

    public AvatarHolder(ViewGroup itemViewGroup, T views, ItemClickListener listener, ItemClickListener longListener) {
        super(itemViewGroup, views, listener, longListener);
    }
}
