/*
 * Shows a dialog that cannot be cancelled, telling the user that queued outgoing mails have gone
 * unsent for longer than the configured period. The user must choose between sending them and
 * deleting them. The message joins two plural strings, one for the mail count from the arguments
 * and one for the period in days from the configuration. Each button starts the matching
 * SendMailService action, dismisses the dialog and logs the choice as "send" or "discard".
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.uikit.dialog.AlertDialog;

public class OperationOnOutdatedSendingMailsDialog extends AbstractAccessDialogFragment {

    private String getOutdatedMessage() {
        // For example, a count of 3 and 2 days gives the plural text for 3, a space, the plural
        // text for 2, and a final period.
        int count = getOutdatedMailsCount();
        int days = getOutdatedDays();
        return getResources().getQuantityString(R.plurals.outdated_mail_sendings, count, count) + " "
                + getResources().getQuantityString(R.plurals.outdated_days, days, days) + ".";
    }

    private int getOutdatedDays() {
        // toDays truncates. For example, 172800 seconds gives 2, 100000 seconds gives 1, and
        // anything under a day gives 0.
        return (int) TimeUnit.SECONDS.toDays(ConfigurationRepository.from(getContext()).getConfiguration().getSendingEmailOutdatedPeriodInSeconds());
    }

    private int getOutdatedMailsCount() {
        // Bundle.getInt returns 0 when the key is missing.
        return getArguments().getInt("extra_outdated_mails_count");
    }

    public static OperationOnOutdatedSendingMailsDialog newInstance(int outdatedMailsCount) {
        OperationOnOutdatedSendingMailsDialog dialog = new OperationOnOutdatedSendingMailsDialog();
        Bundle args = new Bundle();
        args.putInt("extra_outdated_mails_count", outdatedMailsCount);
        dialog.setArguments(args);
        return dialog;
    }

    private void discard() {
        // The delete work is started before the dialog closes.
        SendMailService.startDeleteOutdated(getContext());
        dismiss();
        MailAppDependencies.analytics(getContext()).outdateSendingConfirmationAction("discard");
    }

    private void send() {
        SendMailService.startSendOutdatedMails(getContext());
        dismiss();
        MailAppDependencies.analytics(getContext()).outdateSendingConfirmationAction("send");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so the user has to pick one of
        // the two actions.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The neutral button sends the outdated mails and the positive button deletes them.
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.outdated_mail_sending)
                .setMessage(getOutdatedMessage())
                .setNeutralButton(R.string.send_outdated, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OperationOnOutdatedSendingMailsDialog.this.send();
                    }
                })
                .setPositiveButton(R.string.delete_outdated, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OperationOnOutdatedSendingMailsDialog.this.discard();
                    }
                })
                .create()
                .getDialog();
    }
}
