/*
 * Prefetches the first page of several folders with one batched status request. The constructor
 * queues LoadFolders for the account. When that succeeds, onExecuteCommand keeps the requested ids
 * that exist among the loaded folders, builds one BatchSmartStatusCommand for them and queues one
 * PrefetchSmartCommand per folder. The batch is not queued here; it is placed in each prefetch's
 * params.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.FolderMatcherImpl;
import ru.pelraro.util.Limits;
import ru.pelraro.util.config.MigrateToPostUtils;

public class PrefetchCheckNewSmartCommandGroup extends CommandGroup {
    private final Context context;
    private final MailboxContext mailboxContext;
    private final Set<Long> folderIds;
    private final RequestInitiator initiator;

    public PrefetchCheckNewSmartCommandGroup(Context context, MailboxContext mailboxContext, Set<Long> folderIds, RequestInitiator initiator) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.initiator = initiator;
        this.folderIds = folderIds;
        // An empty set queues no command, so the group has no work to do.
        if (!folderIds.isEmpty()) {
            addCommand(new LoadFolders(context, mailboxContext.getProfile().getLogin()));
        }
    }

    /**
     * Keeps the order of allFolders and drops ids that have no loaded folder. For example, ids {1,
     * 5, 9} checked against folders 9, 3, 1 give [9, 1].
     */
    private List<Long> filterFolderIds(Set<Long> ids, List<MailBoxFolder> allFolders) {
        List<Long> result = new ArrayList<>();
        for (MailBoxFolder folder : allFolders) {
            if (ids.contains(folder.getId())) {
                result.add(folder.getId());
            }
        }
        return result;
    }

    private BatchSmartStatusCommand createBatchCommand(List<Long> folderIds) {
        CommonDataManager dataManager = CommonDataManager.from(context);
        // The base params use the mailbox's current folder with offset 0 and limit 20. Each folder
        // entry repeats 0 and 20, matching the prefetch params below.
        LoadMailsParams<Long> baseParams = new LoadMailsParams<>(mailboxContext, dataManager, mailboxContext.getFolderId(), 0, 20);
        List<BatchSmartStatusCommand.Params.Folder> folderParams = new ArrayList<>();
        for (Long id : folderIds) {
            folderParams.add(new BatchSmartStatusCommand.Params.Folder(id, 0, 20));
        }
        BatchSmartStatusCommand.Params batchSmartStatusParams =
                new BatchSmartStatusCommand.Params(baseParams, dataManager, folderParams,
                        Limits.from(context).getSnippetLimit(), initiator, dataManager.getUserAgent());
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        return new BatchSmartStatusCommand<>(context, batchSmartStatusParams, MigrateToPostUtils.isMigrateToPost11954Enabled(context),
                configuration.getColoredTagsConfig().isEnabled(),
                configuration.getSubscriptionsPromoSheetConfig().isEnabled(),
                dataManager.getFoldersManager(),
                dataManager.isMailboxEnabled(batchSmartStatusParams.getLogin()),
                new FolderMatcherImpl(context));
    }

    @Override
    protected Object onExecuteCommand(Command currentCmd, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(currentCmd, executorSelector);
        // Only a successful LoadFolders leads to the prefetches. Its list is cast out of the
        // common database response.
        if (currentCmd instanceof LoadFolders && DatabaseCommandBase.statusOK(result)) {
            List<MailBoxFolder> allFolders = (List<MailBoxFolder>) (((AsyncDbHandler.CommonResponse) result).getList());
            // A null list adds nothing. If no ids match, the batch is built but no prefetch is
            // queued.
            if (allFolders != null) {
                List<Long> folderIds = filterFolderIds(this.folderIds, allFolders);
                BatchSmartStatusCommand batchSmartStatusCommand = createBatchCommand(folderIds);
                for (Long id : folderIds) {
                    // Every prefetch gets the same batch instance, which lets
                    // PrefetchCheckNewSmart reuse the batch's result once it has run. Offset 0,
                    // limit 20 and flags 1L are fixed.
                    PrefetchSmartCommand.Params prefetchParams = new PrefetchSmartCommand.Params(mailboxContext, CommonDataManager.from(context), id, 0, 20, 1L, batchSmartStatusCommand);
                    addCommand(new PrefetchSmartCommand(context, prefetchParams, initiator));
                }
            }
        }
        return result;
    }
}
