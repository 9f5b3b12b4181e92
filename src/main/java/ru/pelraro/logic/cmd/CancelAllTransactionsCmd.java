/*
 * Cancels every stored money transaction marked TO_CANCEL. The first step selects those records.
 * The records are visited in transaction-id order: each one whose login matches a stored account
 * gets a server cancel command, and the rest are marked CANCELED locally. When a cancel returns OK
 * or BAD_REQUEST, the record is marked CANCELED. The group's final status is OK unless some cancel
 * failed.
 */
package ru.pelraro.logic.cmd;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectAttachMoneyByState;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyInternalState;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;

public class CancelAllTransactionsCmd extends CommandGroup {

    private final Context appContext;
    /**
     * Starts true and is cleared by any failed cancel; nothing sets it back, so an empty selection
     * also ends in OK.
     */
    private boolean allSucceeded = true;

    public CancelAllTransactionsCmd(Context context) {
        appContext = context.getApplicationContext();
        addCommand(new SelectAttachMoneyByState(appContext, AttachMoney.State.TO_CANCEL));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        final Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectAttachMoneyByState) {
            AsyncDbHandler.CommonResponse<AttachMoney, ?> commonResponse = ((SelectAttachMoneyByState) command).getResult();
            final List<AttachMoney> attachMoneys = commonResponse.getList();
            if (attachMoneys != null && !attachMoneys.isEmpty()) {
                // The TreeSet is keyed on transaction id, so records sharing an id collapse and
                // only one of them is processed.
                for (AttachMoney attachMoney : sortByTransactionId(attachMoneys)) {
                    processAttachMoney(attachMoney);
                }
            }
        } else if (command instanceof CancelTransactionCmd) {
            CancelTransactionCmd cmd = (CancelTransactionCmd) command;
            String transactionId = cmd.getTransactionId();
            CommandStatus<?> commandStatus = (CommandStatus) cmd.getResult();
            // A bad request is treated like success, so the record is marked canceled and the
            // cancel is not tried again.
            if (NetworkCommand.statusOK(commandStatus) || isBadRequest(commandStatus)) {
                allSucceeded &= true;
                markCanceled(transactionId);
            } else {
                allSucceeded &= false;
            }
        }
        return result;
    }

    private Iterable<AttachMoney> sortByTransactionId(List<AttachMoney> attachMoneys) {
        TreeSet<AttachMoney> result = new TreeSet<>(new Comparator<AttachMoney>() {
            @Override
            public int compare(AttachMoney lhs, AttachMoney rhs) {
                return lhs.getTransactionId().compareTo(rhs.getTransactionId());
            }
        });
        result.addAll(attachMoneys);
        return result;
    }

    private void processAttachMoney(AttachMoney attachMoney) {
        final MailboxContext mailboxContext = findMailboxContext(attachMoney.getAccount());
        // Without a matching account no server call can be made, so the record is closed locally
        // instead.
        if (mailboxContext != null) {
            addCommand(new CancelTransactionCmd(appContext, mailboxContext, attachMoney.getTransactionId()));
        } else {
            markCanceled(attachMoney.getTransactionId());
        }
    }

    private void markCanceled(String transactionId) {
        addCommand(new UpdateAttachMoneyInternalState(
                appContext,
                new UpdateAttachMoney.Params(transactionId, AttachMoney.State.CANCELED))
        );
    }

    @Override
    protected void onExecutionComplete() {
        // Maps the accumulated flag to the group's result once all queued commands have run.
        setResult(allSucceeded ? new CommandStatus.OK<String>() : new CommandStatus.ERROR<String>());
    }

    private boolean isBadRequest(CommandStatus<?> commandStatus) {
        return commandStatus instanceof NetworkCommandStatus.BAD_REQUEST;
    }

    /**
     * Returns a context only when the login matches a stored profile; a null login or no match
     * returns null.
     */
    private MailboxContext findMailboxContext(String login) {
        if (login != null) {
            final List<MailboxProfile> profiles = CommonDataManager.from(appContext).getAccountsFromDB();
            for (MailboxProfile profile : profiles) {
                if (TextUtils.equals(login, profile.getLogin())) {
                    return BaseMailboxContext.createFromAccount(new Account(login, "com.my.mail"), appContext);
                }
            }
        }
        return null;
    }
}
