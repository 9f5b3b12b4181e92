/*
 * Row type for avatar rows that add a snippet line and a colored tags line. attachListeners finds
 * the snippet and tags views and builds the SnippetBinder from the snippet's line limit. bindItem
 * and bindAccessDenied then use that binder, so attachListeners must have run before any bind.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import java.util.Collection;

import ru.pelraro.logic.coloredtags.ColoredTagsBinder;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.CustomTagsGroupView;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class AvatarSnippetViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>> extends AbstractAvatarViewType<T, V, SnippetAvatarHolder<T, V>> {

    private final ItemClickListener listener;
    private final ItemClickListener longListener;
    /**
     * Null until the first attachListeners call, and rebuilt on every later call.
     */
    private SnippetBinder snippetBinder;
    private final ColoredTagsBinder coloredTagsBinder;

    protected AvatarSnippetViewType(Context context, MailListStateProvider stateProvider, View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                                    ItemClickListener listener,
                                    ItemClickListener longListener) {
        super(context, stateProvider, clickListener, longClickListener);
        this.listener = listener;
        this.longListener = longListener;
        // The enabled flag is read once here for this binder, while bindItem checks
        // isColoredTagsEnabled again on each bind.
        coloredTagsBinder = new ColoredTagsBinder(isColoredTagsEnabled(), getColoredTagsOrder());
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return new MailItemBuilder(getContext()).addInternalLines().
                addSnippetLine().addExtraContainerLine().addTagsLine()
                .withAvatar().build();
    }

    @Override
    public void bindAccessDenied(View root, SnippetAvatarHolder<T, V> avatarHolder, V item, int position) {
        super.bindAccessDenied(root, avatarHolder, item, position);
        // Protected-folder rows show a fixed message in the snippet, with no plate and no tags.
        snippetBinder.bind(avatarHolder.getSnippet(), getContext().getString(R.string.message_in_protected_folder),
                ExtraContainerStatus.NO_PLATE, false, isShortSnippet(), false);
    }

    @Override
    public void bindItem(View root, SnippetAvatarHolder<T, V> holder, V item, int position) {
        super.bindItem(root, holder, item, position);
        Collection coloredLabels = item.getWholeColoredLabels();
        // Tags count as shown only when the feature is on and the item has labels; for example,
        // feature on with an empty collection gives false, which the snippet binder receives as
        // its last argument.
        boolean shouldShowTags = isColoredTagsEnabled()
                && !coloredLabels.isEmpty();
        snippetBinder.bind(holder.getSnippet(), item.getSnippet(), getExtraContainerStatus(item), shouldShowPlate(item), isShortSnippet(), shouldShowTags);
        // The tags group is optional in the layout; without it, only the snippet is bound.
        if (holder.getTagsGroup() != null) {
            coloredTagsBinder.bindTags(holder.getTagsGroup(), coloredLabels, true, null, null, null);
        }
    }

    @Override
    public SnippetAvatarHolder<T, V> createHolder( ViewGroup root,  T views) {
        return new SnippetAvatarHolder<>(root, views, listener, longListener);
    }

    @Override
    public void attachListeners(SnippetAvatarHolder holder, View root) {
        super.attachListeners(holder, root);

        holder.setTagsGroup((CustomTagsGroupView) root.findViewById(R.id.tags_group));
        holder.setSnippet((TextView) root.findViewById(R.id.snippet));

        // Max lines is read from the inflated snippet view, so the binder follows the layout's own
        // limit.
        snippetBinder = new SnippetBinder(holder.getSnippet().getMaxLines());
    }
}
