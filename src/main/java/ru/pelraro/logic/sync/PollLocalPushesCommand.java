/*
 * Polls for new mail on every account stored in the database by syncing each account's checked
 * folders in turn. onExecute walks the accounts, and syncAccount asks the located
 * LocalPushPollingStrategy for the folder ids. For each folder it builds a background sync
 * command, runs it on the RequestArbiter and waits at most two minutes. A failure in one folder is
 * logged or printed and the loop moves on to the next folder, so the command ends with OK unless
 * some other exception escapes.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.LocalPushPollingStrategy;
import ru.pelraro.utils.Locator;

/**
 * Команда для опроса локальных пушей.
 */
public class PollLocalPushesCommand extends Command<Void, CommandStatus<?>> {

    private final Context context;
    private static final Log log = Log.getLog("PollLocalPushesCommand");

    public PollLocalPushesCommand(Context context) {
        super(null);
        this.context = context;
    }

    /**
     * The folder ids come from whichever LocalPushPollingStrategy the Locator supplies for this
     * context and login.
     */
    private Collection loadCheckedFolders(String login) {
        Locator locator = Locator.from(context);
        LocalPushPollingStrategy pollingStrategy = locator.locate(LocalPushPollingStrategy.class);
        return pollingStrategy.getCheckedFolders(context, login);
    }

    private boolean isImapSupported() {
        // Called once per folder inside the loop, not once per account.
        return CommonDataManager.from(context).isFeatureSupported(MailFeature.IMAP);
    }

    private void syncAccount(MailboxProfile profile) {
        log.d("Syncing account " + profile.getLogin());
        Collection foldersIds = loadCheckedFolders(profile.getLogin());
        log.d("Syncing account " + profile.getLogin() + " folders.size() = " + foldersIds.size());
        // Each element is cast to Long as the loop reads it.
        for (Long folderId : (Collection<Long>) foldersIds) {
            try {
                // Each folder gets a fresh mailbox context built from the profile, with the values
                // 0, 10 and true for the remaining parameters.
                LoadMailsParams<Long> params = new LoadMailsParams<>(new BaseMailboxContext(profile), CommonDataManager.from(context), folderId, 0, 10, true);
                log.d("Syncing account " + profile.getLogin() + " folderId = " + folderId);
                RequestArbiter requestArbiter = Locator.locate(context, RequestArbiter.class);

                // When IMAP is supported the folder gets a messages sync, and otherwise a smart
                // sync. Both are marked as background requests.
                SyncMailItemsCommand syncMailItemsCommand =
                        isImapSupported()
                                ? SyncCommandBuilder.from(context)
                                .withRequestInitiator(RequestInitiator.BACKGROUND)
                                .createSyncMessagesCommand(params)
                                : SyncCommandBuilder.from(context)
                                .withRequestInitiator(RequestInitiator.BACKGROUND)
                                .createSyncSmartCommand(params);

                // Blocks this thread for up to two minutes per folder. A TimeoutException,
                // interruption or execution failure is caught below, so the loop continues with
                // the next folder.
                syncMailItemsCommand.execute(requestArbiter).getOrThrow(2, TimeUnit.MINUTES);
            } catch (NumberFormatException e) {
                log.e("error while sync" + e);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Protected, so a subclass can change where the accounts come from.
     */
    protected List loadAccountsFromDb() {
        CommonDataManager dm = CommonDataManager.from(context);
        return dm.getAccountsFromDB();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getCommandGroupExecutor();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        // An empty list means no work and an immediate OK.
        List profiles = loadAccountsFromDb();
        for (MailboxProfile profile : (List<MailboxProfile>) profiles) {
            syncAccount(profile);
        }
        return new CommandStatus.OK();
    }
}
