/*
 * Runs one background mail sync for the account and sync type carried in the Bundle parameters,
 * then returns OK. onExecute reads the account and turns it into a mailbox context.
 * buildSyncCommand then picks a sync command from the sync type string, and executeSyncCommand
 * starts that command through the same executor selector and blocks until it ends. An unknown sync
 * type yields no command, so nothing is synced but the status is still OK. The command fails only
 * when the account is missing.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Log;

public class OfflineSyncCommand extends Command<Bundle, CommandStatus<?>> {

    private static final Log log = Log.getLog("OfflineSyncCommand");

    private final Context context;

    public OfflineSyncCommand(Context context, Bundle params) {
        super(params);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private SyncMailItemsCommand buildSyncCommand(Bundle bundle, MailboxContext mailboxContext) {
        SyncMailItemsCommand syncCmd = null;

        String syncType = bundle.getString("sync_type_extra",
                "sync_type_common_mail");

        SyncCommandBuilder syncCmdBuilder = SyncCommandBuilder.from(context)
                .withRequestInitiator(RequestInitiator.BACKGROUND);

        // Smart mode is on only when the context extra is the SEARCH_FOLDER constant; a missing
        // extra or DEFAULT leaves it off.
        boolean isSmartSyncContext = bundle.getSerializable("sync_context_extra") == SyncContext.SEARCH_FOLDER;
        syncCmdBuilder.setSmartMode(isSmartSyncContext);

        if ("sync_type_common_mail".equals(syncType)) {
            // A missing folder extra gives folder 0, which is passed on as is together with the
            // values 0 and 60.
            long syncFolder = bundle.getLong("sync_folder_extra", 0);

            syncCmd = syncCmdBuilder.createSyncSmartCommand(new LoadMailsParams<>(mailboxContext,
                            CommonDataManager.from(context),
                            syncFolder, 0, 60));
        } else if ("sync_type_push_common_mail".equals(syncType)) {
            syncCmd = syncCmdBuilder.createSyncSmartOnPushCommand(mailboxContext);
        } else if ("sync_type_imap".equals(syncType)) {
            // With the force flag set the limit is 60, otherwise 0; a missing flag reads as false.
            // Unlike common mail, the folder comes from the mailbox context, not from the bundle.
            int limit = bundle.getBoolean("sync_force_extra")
                    ? 60 : 0;
            syncCmd = syncCmdBuilder.createSyncMessagesCommand(new LoadMailsParams<>(mailboxContext,
                            CommonDataManager.from(context),
                            mailboxContext.getFolderId(),
                            0, limit));
        }
        return syncCmd;
    }

    /**
     * Values stored under the sync context extra; of the two, only SEARCH_FOLDER changes the built
     * command.
     */
    public enum SyncContext {
        DEFAULT, SEARCH_FOLDER
    }

    @SuppressWarnings({"unchecked", "ThrowableResultOfMethodCallIgnored"})
    private void executeSyncCommand(SyncMailItemsCommand syncCommand, ExecutorSelector executorSelector) {
        if (syncCommand != null) {
            ObservableFuture future = syncCommand.execute(executorSelector);
            try {
                // Blocks until the sync ends. Interruption, failure and cancellation are logged
                // (interruption also restores the interrupt flag), so the command still reports
                // OK. Any other throwable is logged and rethrown.
                future.getOrThrow();
            } catch (InterruptedException | ExecutionException | CancellationException e) {
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                log.d("error", e);
            } catch (Throwable e) {
                log.e("Unexpected error", e);
                throw e;
            }
        } else {
            log.d("No command will be executed");
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // The command itself runs on the command group executor; the sync it starts is executed
        // through the same selector and awaited from here.
        return executorSelector.getCommandGroupExecutor();
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        log.d("Syncing offline changes task with ID " + getParams().getInt("bundle_id"));

        // The account is required; without it the command throws IllegalArgumentException instead
        // of returning a status.
        Account account = getParams().getParcelable("bundle_account");
        if (account == null) {
            log.d("Exiting offline changes count with exception");
            throw new IllegalArgumentException("task cannot be executed without account");
        }
        MailboxContext mailboxContext = BaseMailboxContext.createFromAccount(account, context);

        SyncMailItemsCommand syncCommand = buildSyncCommand(getParams(), mailboxContext);

        executeSyncCommand(syncCommand, executorSelector);
        log.d("Exiting offline changes sync with RESULT_SUCCESS");
        // Also reached when buildSyncCommand returned null and nothing ran.
        return new CommandStatus.OK();
    }
}
