/*
 * Two-button alert that reports the user's choice through ResultReceiverDialog: the OK button
 * sends an OK result and the cancel button sends a cancel result. Title and message come from the
 * arguments, either as string resource ids or as plain strings.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class AlertResultDialog extends ResultReceiverDialog {

    private String getStringArgument(String key, String resIdKey) {
        // A non-zero resource id wins; 0, which is also what getInt returns for a missing key,
        // falls back to the plain string, which may be null.
        int stringTitleIdResId = getArguments().getInt(resIdKey);
        return stringTitleIdResId != 0 ? getString(stringTitleIdResId) : getArguments().getString(key);
    }

    protected String getMessage() {
        return getStringArgument("extra_message", "extra_message_res");
    }

    protected String getTitle() {
        return getStringArgument("extra_title", "extra_title_res");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getTitle());
        builder.setMessage(getMessage());
        int okResId = getArguments().getInt("extra_ok_res");
        // OK sits in the neutral slot and cancel in the positive slot; a button id of 0 keeps the
        // default label.
        builder.setNeutralButton(okResId == 0 ? R.string.ok : okResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendOkResult();
            }
        });
        int cancelResId = getArguments().getInt("extra_cancel_res");
        builder.setPositiveButton(cancelResId == 0 ? com.vk.qr.R.string.cancel : cancelResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendCancelResult();
            }
        });
        builder.setInverseBackgroundForced();
        return builder.create().getDialog();
    }

}
