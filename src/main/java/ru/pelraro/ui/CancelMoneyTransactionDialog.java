/*
 * Asks the user to confirm cancelling a money transaction and reports each stage to analytics. The
 * factory stores the transaction id and a message type in the fragment arguments. Showing the
 * dialog logs "DeletionAttempt" and the negative path logs "DeletionCanceled". The positive path
 * cancels the command through CommonDataManager, returns the id to the target with RESULT_OK and
 * logs "DeletionConfirmed". Every analytics event carries the message type read back from the
 * arguments.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;

public class CancelMoneyTransactionDialog extends AlertResultReceiverDialog {
    public static AlertResultReceiverDialog newInstanceWithText(String transactionId, String messageType) {
        CancelMoneyTransactionDialog cancelMoneyTransactionDialog = new CancelMoneyTransactionDialog();
        // Title and text explain the cancellation; the positive button reads delete and the
        // negative one cancel.
        Bundle arguments = AlertResultReceiverDialog.createArgumentsWithButtons(com.my.mail.R.string.cancel_transaction_title, com.my.mail.R.string.cancel_transaction_text, com.my.mail.R.string.delete, com.vk.qr.R.string.cancel);
        arguments.putString("extra_tr_id", transactionId);
        arguments.putString("extra_message_type", messageType);
        cancelMoneyTransactionDialog.setArguments(arguments);
        return cancelMoneyTransactionDialog;
    }

    @Override
    protected boolean showsButtons() {
        return false;
    }

    @Keep
    private String getMessageType() {
        return getArguments().getString("extra_message_type");
    }

    @Override
    protected void sendCancelResult() {
        // The base cancel result is delivered before the event is logged.
        super.sendCancelResult();
        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionCanceled", getMessageType());
    }

    @Override
    protected void sendOkResult() {
        // The id stored by newInstanceWithText is handed to cancelCommand and returned to the
        // target with Activity.RESULT_OK.
        String transactionId = getArguments().getString("extra_tr_id");
        CommonDataManager.from(getContext()).cancelCommand(transactionId, null);
        sendResultIntent(Activity.RESULT_OK, new Intent().putExtra("extra_tr_id", transactionId));
        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionConfirmed", getMessageType());
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionAttempt", getMessageType());
        return dialog;
    }
}
