/*
 * Sends one cancel request for a transaction on behalf of a mailbox and takes on the request's
 * status as its own result. CancelAllTransactionsCmd reads that status together with
 * getTransactionId to decide whether to mark the record canceled.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.CancelTransactionRequest;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class CancelTransactionCmd extends AuthorizedCommandImpl {

    private final String transactionId;

    public CancelTransactionCmd(Context context,
            MailboxContext mailboxContext, String transactionId) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.transactionId = transactionId;
        final CommonDataManager commonDataManager = CommonDataManager.from(context);
        addCommand(new CancelTransactionRequest(context, new CancelTransactionRequest.Params(mailboxContext, commonDataManager, transactionId)));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        final Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof CancelTransactionRequest) {
            CancelTransactionRequest cmd = (CancelTransactionRequest) command;
            // Copies the request's status onto this command so callers can read it through
            // getResult.
            onSetStatusFromExecutedCommand((CommandStatus<?>) cmd.getResult());
        }
        return result;
    }

    /**
     * Kept so the caller can find the stored record after the cancel completes.
     */
    public String getTransactionId() {
        return transactionId;
    }
}
