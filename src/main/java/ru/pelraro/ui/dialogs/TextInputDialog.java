/*
 * A dialog with one text field whose title comes from a string resource id stored in the
 * arguments. The OK button calls onInputConfirmed, and both the cancel button and a dialog cancel
 * call onInputCancelled. These hooks are empty and are meant for subclasses, which read the typed
 * text through getInputField. Giving the field focus forces the soft keyboard to show.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class TextInputDialog extends AbstractAccessDialogFragment implements View.OnFocusChangeListener {

    private EditText inputField;

    public static Bundle createArguments(int title, int message) {
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        return args;
    }

    /**
     * Inflated with the builder's context so that it gets the dialog theme, and with no parent,
     * because setView places it.
     */
    protected View createContentView(LayoutInflater layoutInflater) {
        View content = layoutInflater.inflate(R.layout.dlg_folder_pass, null, false);
        final EditText textInput = (EditText) content.findViewById(com.vk.qr.R.id.text);
        textInput.setOnFocusChangeListener(this);
        // getInputField returns null until onCreateDialog has built this view.
        setInputField(textInput);
        return content;
    }

    public CharSequence getDialogTitle() {
        // The "title" argument must hold a valid string resource id, which createArguments stores.
        return getString(getArguments().getInt("title"));
    }

    protected void onInputConfirmed() {
    }

    protected void onInputCancelled() {
    }

    public EditText getInputField() {
        return inputField;
    }

    public void setInputField(EditText inputField) {
        this.inputField = inputField;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onInputCancelled();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final View contentView = createContentView(LayoutInflater.from(builder.getContext()));

        // OK is placed on the neutral button and cancel on the positive button, so any handling
        // keyed to a button role follows these roles and not the labels.
        builder.setTitle(getDialogTitle())
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onInputConfirmed();
                    }
                })
                .setPositiveButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onInputCancelled();
                    }
                }).setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        TextInputDialog.this.onCancel(dialog);
                    }
                })
                .setView(contentView);


        AlertDialog dialog = builder.create();
        return dialog.getDialog();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both getDialog and getWindow can return null, so each is checked before the keyboard
        // mode is set.
        if (hasFocus) {
            final Dialog dialog = getDialog();
            if (dialog != null) {
                final Window window = dialog.getWindow();
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        }
    }

}
