/*
 * Syncs mailbox folders on a push by reusing the general mail-item sync command, with folder ids
 * as keys. The short constructor builds its own LoadMailsParams from the mailbox context with
 * fixed values and no observer. Its sync step is SyncOnPushCmd. When the check-new step is a
 * CheckNewEmailsOnPush, SyncOnPushCmd records the ids of the returned folders, and after each
 * sub-command it starts a sync of any folders recorded as changed.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public abstract class SyncOnPushBase<T extends Identifier<String>> extends SyncMailItemsCommand<T, Long, MailBoxFolder> {

    public SyncOnPushBase(Context context, MailboxContext mailboxContext) {
        super(context, new LoadMailsParams(mailboxContext, CommonDataManager.from(context), Long.valueOf(0L), 0, 60), RequestInitiator.STANDARD, null);
    }

    @Override
    protected SyncMailItemsCommand.SyncCmd createSyncCmd(Context context, LoadMailsParams params, CheckNewBase checkNew, SyncObserver observer) {
        return new SyncOnPushCmd<>(context, params.getMailboxContext(), checkNew);
    }

    public SyncOnPushBase(Context context, LoadMailsParams params, RequestInitiator initiator) {
        super(context, params, initiator, null);
    }

    public SyncOnPushBase(Context context, LoadMailsParams params, RequestInitiator initiator, SyncObserver observer) {
        super(context, params, initiator, observer);
    }

    static class SyncOnPushCmd<T extends Identifier<String>> extends SyncMailItemsCommand.SyncCmd<T, MailBoxFolder> {
        protected SyncOnPushCmd(Context context, MailboxContext mailboxContext, CheckNewBase checkNew) {
            super(context, mailboxContext, checkNew, null);
        }

        /**
         * Maps the check-new containers to their folder ids in list order; every element must be a
         * MailBoxFolder, or the cast throws ClassCastException.
         */
        private List getFolderIds(List list) {
            List folderIds = new ArrayList<>();
            for (MailBoxFolder folder : (List<MailBoxFolder>) list) {
                folderIds.add(folder.getId());
            }
            return folderIds;
        }

        @Override
        protected void onCheckNewFinished(CheckNewBase checkNew, CheckNewBase.ResultCheckNewHolder result) {
            super.onCheckNewFinished(checkNew, result);
            // Only push check-new results add folders; other check-new types leave the changed set
            // as the base class left it.
            if (checkNew instanceof CheckNewEmailsOnPush) {
                addFolderIds(getFolderIds(result.getContainersList()));
            }
        }

        @Override
        protected Object onExecuteCommand(Command command, ExecutorSelector codeExecutor) {
            Object result = super.onExecuteCommand(command, codeExecutor);
            // Runs after every sub-command, so changed folders are synced as soon as any are
            // recorded, not only at the end.
            if (!getChangedFolderIds().isEmpty()) {
                syncChangedFolders();
            }
            return result;
        }
    }
}
