/*
 * Runs a chain of commands that puts a message into a meta thread and queues the change for server
 * sync. The constructor queues only the message lookup. After each command finishes,
 * onExecuteCommand checks its result and appends the next step. The steps are: clear the message's
 * transaction category, move the message to folder threadId if it is not already there, load the
 * meta thread threadId, and store pending sync info carrying the thread's category. The last steps
 * store a sync action row and request a sync. The chain stops when a step returns null, a zero
 * count, or a non-OK move status. The whole run holds the shared original cache lock.
 */
package ru.pelraro.data.cmd.database.sync.categories;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeMailCategoryCommand;
import ru.pelraro.data.cmd.database.InsertSyncActionToDb;
import ru.pelraro.data.cmd.database.SelectMetaThreadCommand;
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand;
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.logic.cmd.MoveMailMessageCommand;
import ru.pelraro.logic.cmd.prefetch.SelectMessageCommand;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

public class ChangeMetaThreadCommandGroup extends CommandGroup {

    private Context context;
    private MailboxContext mailboxContext;
    private String messageId;
    private long threadId;
    private boolean enabled;
    /**
     * Set from the lookup result and later used to check the message's current folder.
     */
    private MailMessage message;
    /**
     * Shared cache from CommonDataManager, locked for the whole run of the group.
     */
    private DoubledObjectCache cache;

    public ChangeMetaThreadCommandGroup(Context context, MailboxContext mailboxContext, String messageId,
                                        long threadId, boolean enabled) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.messageId = messageId;
        this.threadId = threadId;
        this.enabled = enabled;
        this.cache = CommonDataManager.from(context).getOriginalCache();
        // The group's result starts as NOT_EXECUTED.
        setResult(new CommandStatus.NOT_EXECUTED());
        addCommand(new SelectMessageCommand(this.context, new AccountAndIDParams<>(this.messageId,
                this.mailboxContext.getProfile().getLogin())));
    }

    private ChangeMailCategoryCommand createChangeCategoryCommand() {
        return new ChangeMailCategoryCommand(context, new ChangeMailCategoryCommand.Params(MailItemTransactionCategory.NO_CATEGORIES, messageId));
    }

    private SelectMetaThreadCommand createSelectMetaThreadCommand() {
        return new SelectMetaThreadCommand(context, threadId);
    }

    @Override
    protected Object onExecute(ExecutorSelector executorSelector) {
        try {
            cache.lock();
            // Runs every queued and appended command under the lock, and the finally block
            // releases it even when a command throws.
            return super.onExecute(executorSelector);
        } finally {
            cache.unlock();
        }
    }

    @Override
    protected Object onExecuteCommand(Command<?, ? extends Object> cmd, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(cmd, selector);

        // First step: when the message is found, keep it and queue clearing its transaction
        // category to NO_CATEGORIES.
        if (cmd instanceof SelectMessageCommand && result != null) {
            AsyncDbHandler.CommonResponse<MailMessage, ?> r = (AsyncDbHandler.CommonResponse<MailMessage, ?>) result;
            if (r.getCount() > 0) {
                message = r.getItem();
                addCommand(createChangeCategoryCommand());
                // Returning here keeps the later branches from handling this command. A lookup
                // with count 0 falls through, matches no branch, and so ends the chain.
                return result;
            }
        }

        if (cmd instanceof ChangeMailCategoryCommand && result != null) {
            // A message already in folder threadId, or no loaded message, skips the move and goes
            // straight to loading the meta thread.
            if (message != null && message.getFolderId() != threadId) {
                ReferenceRepoFactory refRepoFactory = ReferenceTableStateKeeper.from(context).getReferenceRepoFactory();
                // Moves only this message id into folder threadId. The result is checked in the
                // MoveMailMessageCommand branch.
                addCommand(new MoveMailMessageCommand(context, mailboxContext, refRepoFactory, threadId, 4, new String[]{messageId}));
            } else {
                addCommand(createSelectMetaThreadCommand());
            }
        } else if (cmd instanceof MoveMailMessageCommand && result instanceof CommandStatus.OK) {
            addCommand(createSelectMetaThreadCommand());
        } else if (cmd instanceof SelectMetaThreadCommand && result != null) {
            AsyncDbHandler.CommonResponse<MetaThread, ?> r = (AsyncDbHandler.CommonResponse<MetaThread, ?>) result;
            if (r.getCount() > 0) {
                MetaThread thread = r.getItem();
                // Builds the sync info from the requested flag, the meta thread's category, the
                // message id and the profile login.
                ChangeMailCategorySyncInfo syncInfo = new ChangeMailCategorySyncInfo(enabled,
                        thread.getCategory(), null, messageId, mailboxContext.getProfile().getLogin());
                addCommand(PendingReferenceCmdFactory.create(context, syncInfo));
                return result;
            }
        } else if (cmd instanceof InsertSyncReferenceInfoCommand && result != null) {
            AsyncDbHandler.CommonResponse<ChangeMailCategorySyncInfo, ?> r = (AsyncDbHandler.CommonResponse<ChangeMailCategorySyncInfo, ?>) result;
            if (r.getCount() > 0) {
                ChangeMailCategorySyncInfo info = r.getItem();
                // The stored sync info's id links the new sync action row to that info.
                InsertSyncActionToDb.Params params = new InsertSyncActionToDb.Params(SyncActionType.CHANGE_MAIL_META_THREAD, info.getId().intValue(),
                        mailboxContext.getProfile().getLogin());
                addCommand(new InsertSyncActionToDb(context, params));
                return result;
            }
        } else if (cmd instanceof InsertSyncActionToDb && result != null) {
            // The sync request targets the account named by the profile login.
            Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
            addCommand(new RequestSyncCommand(context, new RequestSyncCommand.Params(account, "com.my.mailbox.content",
                    new Bundle())));
        }

        // Each inner command's result is returned unchanged, and the branches only decide what
        // runs next.
        return result;
    }
}
