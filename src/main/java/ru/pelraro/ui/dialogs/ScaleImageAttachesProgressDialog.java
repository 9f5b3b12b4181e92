/*
 * A progress dialog shown while image attachments are scaled, with its message taken from a string
 * resource. When the user cancels it, it calls cancel on the task given through setCancelTask; if
 * no task was set, nothing is cancelled.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.uikit.dialog.ProgressDialog;

public class ScaleImageAttachesProgressDialog extends SimpleProgressDialog {

    private Cancelable cancelTask;

    public static ScaleImageAttachesProgressDialog newInstance(Context context) {
        ScaleImageAttachesProgressDialog result = new ScaleImageAttachesProgressDialog();
        result.setArguments(createArgs(context.getString(R.string.send_mail_scale_image_attachments_progress)));
        return result;
    }

    @Override
    protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
        final ProgressDialog dialog = super.createProgressDialog(savedInstanceState);
        // Overrides the parent's setting so that a tap outside cannot cancel the scaling.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setCancelTask(Cancelable cancelTask) {
        this.cancelTask = cancelTask;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelTask != null) {
            cancelTask.cancel();
        }
    }
}
