/*
 * Row type for avatar rows without a snippet: the layout holds the internal lines, an extra
 * container line and the avatar. The View-level click listeners go to the base type, while the
 * ItemClickListener pair is kept here and handed to every holder created.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class AvatarNotSnippetViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>> extends AbstractAvatarViewType<T, V, AvatarHolder<T, V>> {

    private final ItemClickListener listener;
    private final ItemClickListener longListener;

    public AvatarNotSnippetViewType(Context context, MailListStateProvider stateProvider, View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                                    ItemClickListener listener,
                                    ItemClickListener longListener) {
        super(context, stateProvider, clickListener, longClickListener);
        this.listener = listener;
        this.longListener = longListener;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Built in code from the context; the inflater is not used.
        return new MailItemBuilder(getContext()).addInternalLines().addExtraContainerLine().withAvatar().build();
    }

    @Override
    public AvatarHolder<T,V> createHolder( ViewGroup root,  T views) {
        return new AvatarHolder<>(root, views, listener, longListener);
    }
}
