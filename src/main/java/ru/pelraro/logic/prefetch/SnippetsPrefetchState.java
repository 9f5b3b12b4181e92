/*
 * A prefetch state that fetches bodies for a fixed list of message ids given at construction. It
 * then advances the container when done. User navigation, becoming active or pull-to-refresh
 * replace it with MailListInFolderState. Its battery check is relaxed for folders where attachment
 * previews are enabled in the configuration.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchBodiesByMessageIds;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class SnippetsPrefetchState extends PrefetcherState {

    private final Configuration configuration;
    private final List<String> snippetIds;
    private final Context context;

    public SnippetsPrefetchState(StateContainer stateContainer, CommonDataManager dataManager, MailboxContext mailboxContext,
                                 Context context, List<String> snippetIds) {
        super(stateContainer, dataManager, mailboxContext);
        this.context = context;
        // The configuration is read once here, so later configuration changes do not affect this
        // state.
        configuration = ConfigurationRepository.from(context).getConfiguration();
        this.snippetIds = snippetIds;
    }

    private boolean isAttachPreviewEnabled(long folderId) {
        return configuration.getMailsListAttachPreviewsConfig().isEnabledForFolder(folderId);
    }

    @Override
    OrdinaryPrefetch createCommand() {
        // paramsProvider comes from the base class, since it is not declared here.
        return new PrefetchBodiesByMessageIds(context, getMailboxContext(), paramsProvider, snippetIds);
    }

    @Override
    boolean isBatteryReady(PrefetcherEnvironment environment) {
        final boolean attachPreviewEnabled = isAttachPreviewEnabled(getMailboxContext().getFolderId());
        // && binds before ||, so an enabled preview folder returns true whatever the battery or
        // connection. Otherwise both the base battery check and good connection quality are
        // needed; for example, previews off with battery ready but poor quality gives false.
        return attachPreviewEnabled || super.isBatteryReady(environment) && isGoodQuality(environment.getConnectionQuality());
    }

    @Override
    void onBecameActive(MailboxContext mailboxContext, StateContainer.Mode mode) {
        replaceState(new MailListInFolderState(getContainer(), getDataManager(), mailboxContext));
    }

    @Override
    void onFolderChanged(MailboxContext mailboxContext, long oldFolderId, StateContainer.Mode mode) {
        replaceState(new MailListInFolderState(getContainer(), getDataManager(), mailboxContext));
    }

    @Override
    void onPrefetchComplete(MailboxContext mailboxContext) {
        advanceState(mailboxContext);
    }

    @Override
    void onPullToRefresh(MailboxContext mailboxContext, StateContainer.Mode mode) {
        replaceState(new MailListInFolderState(getContainer(), getDataManager(), mailboxContext));
    }
}
