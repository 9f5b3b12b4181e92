/*
 * A dialog fragment with one text field, a title taken from a string resource id in its arguments,
 * and OK and Cancel buttons. Subclasses hook onPositiveAction and onNegativeAction; both the
 * Cancel button and cancelling the dialog lead to onNegativeAction. Overrides of createContentView
 * must call setInputField so that getInputField works. When the field gains focus, the dialog
 * window asks for the soft keyboard.
 */
package ru.pelraro.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.uikit.dialog.AlertDialog;

public class RawTextInputDialog extends DialogFragment implements View.OnFocusChangeListener {

    /**
     * Set by createContentView through setInputField; null until onCreateDialog has run.
     */
    private EditText inputField;

    /**
     * Inflated without attaching to a parent, because the view is handed to the dialog builder.
     * The focus listener set on the field is what brings up the keyboard.
     */
    protected View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(com.my.mail.R.layout.dlg_folder_pass, null, false);
        EditText input = (EditText) contentView.findViewById(com.vk.qr.R.id.text);
        input.setOnFocusChangeListener(this);
        setInputField(input);
        return contentView;
    }

    public CharSequence getDialogTitle() {
        // The arguments must hold a string resource id under the key title.
        return getString(getArguments().getInt("title"));
    }

    public EditText getInputField() {
        return inputField;
    }

    protected void onNegativeAction() {
    }

    protected void onPositiveAction() {
    }

    public void setInputField(EditText inputField) {
        this.inputField = inputField;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onNegativeAction();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with the builder's context so that the content follows the dialog's theme.
        View view = createContentView(LayoutInflater.from(builder.getContext()));
        builder.setTitle(getDialogTitle());
        builder.setPositiveButton(com.my.mail.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                RawTextInputDialog.this.onPositiveAction();
            }
        }).setNegativeButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                RawTextInputDialog.this.onNegativeAction();
            }
        }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                RawTextInputDialog.this.onCancel(dialog);
            }
        }).setView(view);
        return builder.create().getDialog();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Requested only once the field actually has focus, and only when the dialog
                    // and its window exist.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        }
    }
}
