package ru.pelraro.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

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
        super(context);
        setTitle(title);
        setMessage(message);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setIndeterminate(false);
        setCanceledOnTouchOutside(false);
        if (onCancel != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), onCancel);
        }
    }
}
