/*
 * Progress dialog shown while debug information is collected. It can't be closed by tapping
 * outside, and cancelling it, for example with back, calls cancel on the Cancelable given to
 * setCancelTarget, if any.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.uikit.dialog.ProgressDialog;

public class CollectingDebugInfoDialog extends SimpleProgressDialog {

    private Cancelable cancelable;

    public static CollectingDebugInfoDialog newInstance(Context context) {
        CollectingDebugInfoDialog dialog = new CollectingDebugInfoDialog();
        Bundle args = createArgs(context.getString(R.string.send_mail_collecting_debug_info));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = super.createProgressDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The target is a plain field, not an argument, so after the fragment is recreated it stays
     * null until set again.
     */
    public void setCancelTarget(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no target set, cancelling only closes the dialog.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }
}
