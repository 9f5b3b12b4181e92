/*
 * Builds the four row view types for meta-thread items. Each is an anonymous
 * MetaThreadItemViewType that pairs one layout resource with a matching holder class. The avatar
 * and snippet flags in each factory method's name pick the layout: the simple type inflates the
 * no-avatar no-snippet layout, the avatar types use the no-snippet or the full layout, and the
 * snippet-only type uses the no-avatar layout. Every holder receives the same StateManager and
 * MetaThreadActionListener. Binding is not overridden here.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MetaThreadItemViewType;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.BaseViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.FullMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoAvatarMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoAvatarNoSnippetMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoSnippetMetaThreadViewHolder;

public class MetaThreadsViewTypeFactory implements ViewTypeFactory {

    private final Context context;
    private final MailListStateProvider stateProvider;
    private final StateManager stateManager;
    private final MetaThreadActionListener actionListener;

    public MetaThreadsViewTypeFactory(Context context, MailListStateProvider stateProvider, MetaThreadActionListener actionListener, StateManager stateManager) {
        this.context = context;
        this.stateProvider = stateProvider;
        this.stateManager = stateManager;
        this.actionListener = actionListener;
    }

    @Override
    public ItemViewType createSimpleViewType() {
        return new MetaThreadItemViewType(context, stateProvider) {
            @Override
            public View createView(LayoutInflater inflater) {
                // Inflated with no parent, so the view is not attached here; the holder receives
                // the parent group separately in createHolder.
                return inflater.inflate(R.layout.no_avatar_no_snippet_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createHolder(ViewGroup group, Object ignored) {
                return new NoAvatarNoSnippetMetaThreadViewHolder(group, getContext(), stateManager, actionListener);
            }
        };
    }

    @Override
    public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
        // No shared holder-views object is built for meta threads; the createHolder overrides in
        // this factory never read one.
        return null;
    }

    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        return new MetaThreadItemViewType(context, stateProvider) {
            @Override
            public View createView(LayoutInflater inflater) {
                // Avatar without snippet pairs this layout with NoSnippetMetaThreadViewHolder.
                return inflater.inflate(R.layout.no_snippet_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createHolder(ViewGroup group, Object ignored) {
                return new NoSnippetMetaThreadViewHolder(group, getContext(), stateManager, actionListener);
            }
        };
    }

    @Override
    public ItemViewType createAvatarSnippetViewType() {
        return new MetaThreadItemViewType(context, stateProvider) {
            @Override
            public View createView(LayoutInflater inflater) {
                // Avatar and snippet pairs the full layout with FullMetaThreadViewHolder.
                return inflater.inflate(R.layout.full_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createHolder(ViewGroup group, Object ignored) {
                return new FullMetaThreadViewHolder(group, getContext(), stateManager, actionListener);
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        return new MetaThreadItemViewType(context, stateProvider) {
            @Override
            public View createView(LayoutInflater inflater) {
                // Snippet without avatar pairs this layout with NoAvatarMetaThreadViewHolder.
                return inflater.inflate(R.layout.no_avatar_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createHolder(ViewGroup group, Object ignored) {
                return new NoAvatarMetaThreadViewHolder(group, getContext(), stateManager, actionListener);
            }
        };
    }
}
