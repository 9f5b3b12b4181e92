/*
 * Builds the parts of a mail list row: holder views for a parent, and four item view types, one
 * per combination of snippet and avatar display.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;

public interface ViewTypeFactory {

    MailItemViewHolderViews createViewHolder(ViewGroup parent);

    ItemViewType createSimpleViewType();

    ItemViewType createSnippetNotAvatarViewType();

    ItemViewType createAvatarNotSnippetViewType();

    ItemViewType createAvatarSnippetViewType();
}
