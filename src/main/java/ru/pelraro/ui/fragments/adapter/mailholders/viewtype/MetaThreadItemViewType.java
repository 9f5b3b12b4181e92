/*
 * Binds meta-thread rows: the holder draws the thread itself, selection comes from the shared
 * state provider, and the divider follows configuration read once at construction. bindItem also
 * sends an analytics "meta thread shown" event per folder, gated on a hash kept per folder id. The
 * access-denied, recycle and listener hooks do nothing here.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.BaseViewHolder;
import ru.pelraro.utils.datastructures.HashStorage;

public abstract class MetaThreadItemViewType extends ItemViewType<BaseViewHolder, Object, MetaThread> {

    private final Context context;
    private final MailListStateProvider stateProvider;
    private final boolean dividersEnabled;
    /**
     * Per-instance record keyed by folder id and compared with the thread's hashCode, deciding
     * when the shown event is sent.
     */
    private final HashStorage<Long> hashStorage = new HashStorage<>();

    public MetaThreadItemViewType(Context context, MailListStateProvider stateProvider) {
        this.stateProvider = stateProvider;
        this.context = context;
        // Read once; later configuration changes do not affect dividers for this instance.
        dividersEnabled = ConfigurationRepository.from(context).getConfiguration().isDividersInMailsListEnabled();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void bindAccessDenied(View view, BaseViewHolder holder, MetaThread threadItem, int position) {

    }

    protected void bindDivider(BaseViewHolder holder) {
        final View itemView = holder.contentView;
        View container = itemView.findViewById(R.id.divider);
        if (dividersEnabled) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindItem(View view, BaseViewHolder holder, MetaThread threadItem, int position) {
        holder.bind(threadItem);
        // Selection is looked up by the thread id's string form, the same key mail rows use.
        holder.applySelection(stateProvider.isIdSelected(threadItem.getId().toString()));
        // The event is sent only when putIfHasNotEqualHash returns true for this folder id and
        // hash, so it does not follow every rebind.
        if (hashStorage.putIfHasNotEqualHash(threadItem.getFolderId(), threadItem.hashCode())) {
            MailAppDependencies.analytics(getContext()).onMetaThreadShown(threadItem.getFolderId());
        }
        bindDivider(holder);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {

    }

    @Override
    public void attachListeners(BaseViewHolder holder, View view) {

    }
}
