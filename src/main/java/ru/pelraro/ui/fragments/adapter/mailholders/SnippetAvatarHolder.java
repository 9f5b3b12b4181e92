/*
 * Avatar row holder that also keeps the snippet text view and the colored tags group.
 * AvatarSnippetViewType.attachListeners looks both up in the row and stores them through the
 * setters, and its binds then read them back through the getters.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.CustomTagsGroupView;

public class SnippetAvatarHolder<T extends MailItemViewHolderViews,V extends MailItem<?>> extends AvatarHolder<T, V> {
    /**
     * Stays null when the row layout has no tags group, and callers check for that before binding
     * tags.
     */
    private CustomTagsGroupView tagsGroup;
    private TextView snippet;

    public CustomTagsGroupView getTagsGroup() {
        return tagsGroup;
    }

    public TextView getSnippet() {
        return snippet;
    }

    public void setTagsGroup(CustomTagsGroupView tagsGroup) {
        this.tagsGroup = tagsGroup;
    }

    public void setSnippet(TextView snippet) {
        this.snippet = snippet;
    }

    public SnippetAvatarHolder(ViewGroup itemViewGroup, T views, ItemClickListener listener, ItemClickListener longListener) {
        super(itemViewGroup, views, listener, longListener);
    }
}
