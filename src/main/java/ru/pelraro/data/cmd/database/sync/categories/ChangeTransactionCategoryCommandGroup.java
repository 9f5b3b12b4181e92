/*
 * Runs a chain of commands that sets a message's transaction category and queues the change for
 * server sync. The constructor queues only the message lookup. After each command,
 * onExecuteCommand checks its result and appends the next step. The steps are: write the category,
 * move the message to folder id 0 if it sits in a meta thread folder, and store pending sync info
 * with the category's string form. The last steps store a CHANGE_MAIL_TRANSACTION_CATEGORY sync
 * action row and request a sync. A null result, a zero count or a non-OK move status ends the
 * chain.
 */
package ru.pelraro.data.cmd.database.sync.categories;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeMailCategoryCommand;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.InsertSyncActionToDb;
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand;
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.logic.cmd.MoveMailMessageCommand;
import ru.pelraro.logic.cmd.prefetch.SelectMessageCommand;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.FolderMatcher;
import ru.pelraro.util.FolderMatcherImpl;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

public class ChangeTransactionCategoryCommandGroup extends CommandGroup {

    private Context context;
    private MailboxContext mailboxContext;
    private String messageId;
    private MailItemTransactionCategory category;
    private boolean enabled;
    /**
     * Set from the lookup result and used to check whether the message sits in a meta thread
     * folder.
     */
    private MailMessage message;
    private FolderMatcher folderMatcher;

    public ChangeTransactionCategoryCommandGroup(Context context, MailboxContext mailboxContext, String messageId,
                                                 MailItemTransactionCategory category, boolean enabled) {
        this.context = context;
        this.messageId = messageId;
        this.mailboxContext = mailboxContext;
        this.category = category;
        this.enabled = enabled;
        // Decides which folder ids are meta thread folders.
        folderMatcher = new FolderMatcherImpl(context);
        // The group's result starts as NOT_EXECUTED.
        setResult(new CommandStatus.NOT_EXECUTED());
        addCommand(new SelectMessageCommand(this.context, new AccountAndIDParams<>(this.messageId,
                mailboxContext.getProfile().getLogin())));
    }

    private ChangeMailCategoryCommand createChangeCategoryCommand() {
        return new ChangeMailCategoryCommand(context, new ChangeMailCategoryCommand.Params(category, messageId));
    }

    /**
     * Used by two branches: straight after the category write, or after a successful move. Either
     * way the sync info is built from the flag, the category name, the message id and the login.
     */
    private DatabaseCommandBase createSyncInfoCommand() {
        ChangeMailCategorySyncInfo syncInfo = new ChangeMailCategorySyncInfo(enabled, category.toString(),
                null, messageId, mailboxContext.getProfile().getLogin());
        return PendingReferenceCmdFactory.create(context, syncInfo);
    }

    @Override
    protected Object onExecuteCommand(Command<?, ? extends Object> cmd, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(cmd, selector);
        // When the message is found, keep it and queue the category write. A lookup with count 0
        // matches no later branch and ends the chain.
        if (cmd instanceof SelectMessageCommand && result != null) {
            AsyncDbHandler.CommonResponse<MailMessage, ?> r = (AsyncDbHandler.CommonResponse<MailMessage, ?>) result;
            if (r.getCount() > 0) {
                message = r.getItem();
                addCommand(createChangeCategoryCommand());
                return result;
            }
        }

        if (cmd instanceof ChangeMailCategoryCommand && result != null) {
            // A message in a meta thread folder is first moved to folder id 0. A message in any
            // other folder, or no loaded message, goes straight to the sync info step.
            if (message != null && folderMatcher.isMetaThread(message.getFolderId())) {
                ReferenceRepoFactory refRepoFactory = ReferenceTableStateKeeper.from(context).getReferenceRepoFactory();
                addCommand(new MoveMailMessageCommand(context, mailboxContext, refRepoFactory, 0L, 4, new String[]{messageId}));
            } else {
                addCommand(createSyncInfoCommand());
            }
        } else if (cmd instanceof MoveMailMessageCommand && result instanceof CommandStatus.OK) {
            addCommand(createSyncInfoCommand());
        } else if (cmd instanceof InsertSyncReferenceInfoCommand && result != null) {
            AsyncDbHandler.CommonResponse<ChangeMailCategorySyncInfo, ?> r = (AsyncDbHandler.CommonResponse<ChangeMailCategorySyncInfo, ?>) result;
            if (r.getCount() > 0) {
                ChangeMailCategorySyncInfo info = r.getItem();
                // The stored sync info's id links the new sync action row to that info.
                InsertSyncActionToDb.Params params = new InsertSyncActionToDb.Params(SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY, info.getId().intValue(),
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

        return result;
    }
}
