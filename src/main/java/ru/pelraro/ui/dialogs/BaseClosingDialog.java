/*
 * Yes/no confirmation skeleton: subclasses supply title and message resources and handle the two
 * answers. "Yes" sits on the neutral button and calls onPositiveAction, "No" sits on the positive
 * button and calls onNegativeAction.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public abstract class BaseClosingDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getTitleRes());
        builder.setMessage(getMessageRes());
        builder.setNeutralButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPositiveAction();
            }
        });
        builder.setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onNegativeAction();
            }
        });
        builder.setInverseBackgroundForced();
        return builder.create().getDialog();
    }

    /**
     * These hooks are package-private, so only subclasses in this package can implement them.
     */
    abstract void onPositiveAction();

    abstract void onNegativeAction();

    @StringRes
    abstract int getTitleRes();

    @StringRes
    abstract int getMessageRes();

}
