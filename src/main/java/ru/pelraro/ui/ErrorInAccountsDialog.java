package ru.pelraro.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.utils.CastUtils;

/**
 * Shown when the app's accounts are out of step with the system AccountManager. The only way on is
 * to reset the accounts and sign in again, which the host does in Callback.resetAccounts.
 */
public class ErrorInAccountsDialog extends DialogFragment {

    public interface Callback {
        void resetAccounts(boolean forceAuthorizing);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.error_in_accounts_title)
                .setMessage(R.string.error_in_accounts_message)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                        ((Callback) CastUtils.checkedCast(requireActivity(), Callback.class)).resetAccounts(true))
                .create();
    }
}
