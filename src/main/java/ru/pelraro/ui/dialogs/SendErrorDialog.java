/*
 * Shows an alert with the app name as its title, the "message" argument as its text, and one OK
 * button that only closes it.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class SendErrorDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setTitle(R.string.app_name)
                .setNeutralButton(R.string.ok, null)
                .create().getDialog();
    }
}
