/*
 * Hosts a dialog that lets the user pick one account from a list and reports the outcome to the
 * host activity. The list travels through the fragment arguments, so setAccounts must be called
 * before the dialog is created. The host must implement AccountSelectionListener; onClick and
 * onCancel forward to it only while the dialog is attached.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class BaseAccountSelectionDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Read back from the arguments in onCreate; onClick uses the clicked row index directly as an
     * index into this list.
     */
    protected ArrayList accounts;
    private AccountSelectionListener listener;

    /**
     * Replaces the whole arguments bundle, so any other arguments set earlier are lost.
     */
    public void setAccounts(ArrayList arrayList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("accounts", arrayList);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        // Fails fast at attach time so that onClick and onCancel never have to deal with a host of
        // the wrong type.
        if (!(context instanceof AccountSelectionListener)) {
            throw new IllegalStateException("Host must implements AccountSelectionListener interface");
        }
        listener = (AccountSelectionListener) context;
        super.onAttach(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onSelectionCancelled();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null listener means the dialog is detached, and the click is dropped silently.
        if (listener != null) {
            listener.onAccountSelected((Account) accounts.get(which));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accounts = getArguments().getParcelableArrayList("accounts");
    }

    @Override
    public void onDetach() {
        // Cleared so that events arriving after detach are not delivered to the old host.
        listener = null;
        super.onDetach();
    }
}
