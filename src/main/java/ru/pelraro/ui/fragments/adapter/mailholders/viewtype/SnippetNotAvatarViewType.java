/*
 * Binds the mail-list row variant that shows a snippet line but no avatar. createView builds the
 * row from MailItemBuilder with internal lines, a snippet line and an extra container line.
 * createHolder wraps it in a SnippetHolder that carries the two item click listeners.
 * attachListeners looks up the snippet TextView and builds the SnippetBinder from that view's max
 * line count. bindItem and bindAccessDenied run the base binding first and then hand the snippet
 * text to that binder, so attachListeners must have run before either bind call.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class SnippetNotAvatarViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>> extends MailViewType<T, V, SnippetHolder<T, V>> {

    private final ItemClickListener itemClickListener;
    private final ItemClickListener secondaryClickListener;
    /**
     * Set in attachListeners rather than the constructor, so it is null until a holder has been
     * attached; each attach replaces it with a binder sized from that holder's snippet max lines.
     */
    private SnippetBinder snippetBinder;

    public SnippetNotAvatarViewType(Context context, MailListStateProvider stateProvider, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, ItemClickListener itemClickListener, ItemClickListener secondaryClickListener) {
        super(context, stateProvider, clickListener, longClickListener);
        this.itemClickListener = itemClickListener;
        this.secondaryClickListener = secondaryClickListener;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return new MailItemBuilder(getContext())
                .addInternalLines()
                .addSnippetLine()
                .addExtraContainerLine()
                .build();
    }

    @Override
    public void bindAccessDenied(View view, SnippetHolder<T, V> holder, V viewObject, int position) {
        super.bindAccessDenied(view, holder, viewObject, position);
        // A protected-folder item shows a fixed message instead of its snippet, with no plate and
        // the plate flag off.
        snippetBinder.bind(holder.snippet, getContext().getString(R.string.message_in_protected_folder), ExtraContainerStatus.NO_PLATE, false, isShortSnippet(), false);
    }

    @Override
    public void bindItem(View view, SnippetHolder<T, V> holder, V viewObject, int position) {
        super.bindItem(view, holder, viewObject, position);
        snippetBinder.bind(holder.snippet, viewObject.getSnippet(), getExtraContainerStatus(viewObject), shouldShowPlate(viewObject), isShortSnippet(), false);
    }

    @Override
    public SnippetHolder createHolder(ViewGroup group, T holderViews) {
        return new SnippetHolder<>(group, holderViews, itemClickListener, secondaryClickListener);
    }

    @Override
    public void attachListeners(SnippetHolder holder, View base) {
        super.attachListeners(holder, base);
        holder.snippet = (TextView) base.findViewById(R.id.snippet);
        snippetBinder = new SnippetBinder(holder.snippet.getMaxLines());
    }
}
