/*
 * Shared row logic for mail lists that show an avatar. attachListeners stores the row's checkbox
 * view as the holder's avatar. bindItem runs the base binding, then sets either a conversation
 * placeholder or starts an avatar load, and onViewRecycled clears the image. Because the avatar
 * doubles as the selection checkbox, bindChecked sets checked and highlighted state on that same
 * view.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.View;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.imageloader.SafeAvatarLoader;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.mailapp.R;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.HighlightedRoundedImageView;

abstract class AbstractAvatarViewType<T extends MailItemViewHolderViews,V extends MailThreadItem<?>, H extends AvatarHolder<T, V>> extends MailViewType<T, V, H> {

    public AbstractAvatarViewType(Context context, MailListStateProvider stateProvider, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        super(context, stateProvider, clickListener, longClickListener);
    }

    @Override
    void bindChecked(View root, AvatarHolder avatarHolder, MailThreadItem item, boolean animate) {
        HighlightedRoundedImageView checkbox = (HighlightedRoundedImageView) avatarHolder.views.checkboxView;
        // Selection is looked up by the item's id string. The highlight shows only on unchecked
        // rows while highlighting is on, so a checked row gets no highlight whatever the provider
        // says.
        boolean checked = getStateProvider().isIdSelected(item.getId().toString());
        boolean selectable = !checked && getStateProvider().isHighlightEnabled();
        checkbox.setHighlighted(selectable);
        checkbox.setChecked(checked, animate);
        // Without multi-select, the checked state is locked after being set.
        if (!getStateProvider().isMultiSelectable()) {
            checkbox.lockChecked();
        }
    }

    @Override
    public void bindAccessDenied(View root, H avatarHolder, V item, int position) {
        super.bindAccessDenied(root, avatarHolder, item, position);
        avatarHolder.avatar.setImageResource(R.drawable.ic_list_access_denied_small);
    }

    public void loadAvatar(H holder, V item) {
        String email = getDisplayedEmail(item);
        String name = getDisplayedName(item);
        // The loader is chosen per email. The URL is cached by name, email and that loader's
        // placeholder resource, so rebinding the same sender reuses it.
        SafeAvatarLoader avatarLoader = getImageLoader().getAvatarLoader(email);
        String avatarUrl = getDateCache().getAvatarUrl(getContext(), name, email, avatarLoader.getPlaceholderResId());
        avatarLoader.loadBitmapFromUrl(new BaseBitmapDownloadedCallback(holder.avatar), name, avatarUrl, false, ContextWrapper.wrap(holder.itemView), null);
    }

    @Override
    public void bindItem(View root, H holder, V item, int position) {
        super.bindItem(root, holder, item, position);

        // Conversations with several participants get a shared placeholder instead of a single avatar
        if (getDisplayedEmails(item).size() > 1) {
            ((AvatarHolder<T, V>) holder).avatar.setImageResource(com.my.mail.R.drawable.avatar_conversation);
        } else {
            loadAvatar(holder, item);
        }
    }

    @Override
    public void onViewRecycled(H holder) {
        // Clearing the image keeps a reused row from showing the previous item's avatar until its
        // next load finishes.
        super.onViewRecycled(holder);
        ((AvatarHolder<T, V>) holder).avatar.setImageDrawable(null);
    }

    @Override
    public void attachListeners(H holder, View root) {
        super.attachListeners(holder, root);

        // The same checkbox id that bindChecked casts to HighlightedRoundedImageView is taken here
        // as a FramedImageView, so the row's view must be both. Binds rely on this having run,
        // since avatar is null before it.
        FramedImageView fImageView = (FramedImageView) root.findViewById(com.vk.qr.R.id.checkbox);
        holder.avatar = fImageView;
        fImageView.initFrame();
    }
}
