/*
 * A check-new step for prefetching in which several folders share one BatchSmartStatusCommand.
 * While that batch has no result, the batch itself is returned as the server request. Once it has
 * a result, each request is a wrapper built around the stored result for just this folder. The
 * step never reports more pages.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.util.FolderMatcherImpl;
import ru.pelraro.util.Limits;
import ru.pelraro.util.config.MigrateToPostUtils;

public class PrefetchCheckNewSmart extends CheckNewSmart {
    private final BatchSmartStatusCommand batchCommand;

    public PrefetchCheckNewSmart(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator, BatchSmartStatusCommand batchCommand) {
        super(context, params, requestInitiator);
        this.batchCommand = batchCommand;
    }

    /**
     * Always reports that there is no further page, whatever the items or the limit are.
     */
    @Override
    boolean hasMore(List items, MailBoxFolder info, int limit) {
        return false;
    }

    @Override
    Command<?, ?> onCreateServerRequestCommand(LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        // A null result means the shared batch has not run yet, so it is handed back to run as
        // this folder's request.
        if (batchCommand.getResult() == null) {
            return batchCommand;
        }
        // The wrapper's params cover only this folder, with its own offset and limit. Its data
        // comes from the batch result passed in below.
        BatchSmartStatusCommand.Params.Folder folderParams =
                new BatchSmartStatusCommand.Params.Folder(params.getContainerId(), params.getOffset(), params.getLimit());
        CommonDataManager dataManager = CommonDataManager.from(getContext());
        BatchSmartStatusCommand.Params batchParams =
                new BatchSmartStatusCommand.Params(params, dataManager, Collections.singletonList(folderParams),
                        Limits.from(getContext()).getSnippetLimit(), requestInitiator, dataManager.getUserAgent());
        Configuration configuration = ConfigurationRepository.from(getContext()).getConfiguration();

        return new BatchSmartStatusWrapper(getContext(), batchParams, (CommandStatus) batchCommand.getResult(), MigrateToPostUtils.isMigrateToPost11954Enabled(getContext()),
                configuration.getColoredTagsConfig().isEnabled(),
                configuration.getSubscriptionsPromoSheetConfig().isEnabled(),
                dataManager.getFoldersManager(),
                dataManager.isMailboxEnabled(batchParams.getLogin()),
                new FolderMatcherImpl(getContext()));
    }
}
