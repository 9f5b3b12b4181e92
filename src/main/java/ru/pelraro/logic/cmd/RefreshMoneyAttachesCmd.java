/*
 * Refreshes the stored transaction states of money attachments in one folder. The constructor
 * queues a server request for the folder's attachments. When that request returns OK,
 * onExecuteCommand queues one database update per attachment, and each update that succeeds sends
 * a change notification on the AttachMoney content URI.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyTransactionState;
import ru.pelraro.data.cmd.server.MessageAttachesRequestCommand;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.util.config.MigrateToPostUtils;

public class RefreshMoneyAttachesCmd extends CommandGroup {
    /**
     * The application context, kept for the commands queued later.
     */
    private final Context appContext;

    public RefreshMoneyAttachesCmd(Context context, MailboxContext mailboxContext, String folderId, String folderName) {
        appContext = context.getApplicationContext();
        CommonDataManager dataManager = CommonDataManager.from(appContext);
        AccountInfo accountInfo = MailboxContextUtil.getAccountInfo(mailboxContext, dataManager);
        FolderState folderState = MailboxContextUtil.getFolderState(mailboxContext);
        MessageAttachesRequestCommand.Params params = new MessageAttachesRequestCommand.Params(folderId, folderName, accountInfo, folderState);
        // Feature support and the migrate flag are read once here and passed into the request.
        boolean IncreasedMessageAttachedLimitEnabled = dataManager.isFeatureSupported(MailFeature.INCREASED_MESSAGE_ATTACHES_LIMIT, appContext);
        addCommand(new MessageAttachesRequestCommand(appContext, params, MigrateToPostUtils.isMigrateToPost12163Enabled(context), IncreasedMessageAttachedLimitEnabled));
    }

    @Override
    protected Object onExecuteCommand(Command currentCmd, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(currentCmd, executorSelector);
        if (currentCmd instanceof MessageAttachesRequestCommand) {
            MessageAttachesRequestCommand command = (MessageAttachesRequestCommand) currentCmd;
            // The status is read from the command itself, not from the value returned above.
            CommandStatus cmdStatus = (CommandStatus) command.getResult();
            if (NetworkCommand.statusOK(cmdStatus)) {
                MessageAttachesRequestCommand.Result data = (MessageAttachesRequestCommand.Result) cmdStatus.getData();
                List<AttachMoney> attaches = data.getAttaches();
                // An empty list queues nothing; three attachments give three updates and up to
                // three notifications.
                for (AttachMoney attachMoney : attaches) {
                    addCommand(new UpdateAttachMoneyTransactionState(appContext, new UpdateAttachMoney.Params<String>(attachMoney.getTransactionId(), attachMoney.getTransactionState())));
                }
            }
        } else if (currentCmd instanceof UpdateAttachMoneyTransactionState) {
            UpdateAttachMoneyTransactionState command = (UpdateAttachMoneyTransactionState) currentCmd;
            // The notification is sent for each update that succeeds, so observers may be told
            // more than once in one run.
            if (DatabaseCommandBase.statusOK(command.getResult())) {
                CommonDataManager.from(appContext)
                        .notifyResourceChanged(AttachMoney.CONTENT_URI);
            }
        }
        return result;
    }
}
