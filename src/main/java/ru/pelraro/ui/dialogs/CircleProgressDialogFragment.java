/*
 * Indeterminate circular progress dialog in the CircleProgressDialog style that the user can
 * dismiss with back or by tapping outside.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.ProgressDialog;

public class CircleProgressDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog pd = new ProgressDialog(getActivity(), 0, Integer.valueOf(R.style.CircleProgressDialog));
        pd.setCancelable(true);
        pd.setIndeterminate(true);
        pd.setCanceledOnTouchOutside(true);
        return pd.getDialog();
    }
}
