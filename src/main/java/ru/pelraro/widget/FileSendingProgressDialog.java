package ru.pelraro.widget;

import android.content.Context;
import android.content.DialogInterface;

import ru.pelraro.uikit.dialog.ProgressDialog;

/**
 * Progress of a file upload: a horizontal bar with the sent amount, and a cancel button when a
 * cancel listener is given.
 */
public class FileSendingProgressDialog extends ProgressDialog {

    public FileSendingProgressDialog(Context context, String title, String message) {
        this(context, title, message, null);
    }

    public FileSendingProgressDialog(Context context, String message, DialogInterface.OnClickListener onCancel) {
        this(context, null, message, onCancel);
    }

    public FileSendingProgressDialog(Context context, String title, String message,
            DialogInterface.OnClickListener onCancel) {
        super(context, android.app.ProgressDialog.STYLE_HORIZONTAL, null);
        setTitle(title);
        setMessage(message);
        setIndeterminate(false);
        setCanceledOnTouchOutside(false);
        if (onCancel != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), onCancel);
        }
    }
}
