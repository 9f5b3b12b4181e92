package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;

/**
 * Selection dialog that carries the chosen mailbox profile through to its result.
 */
public class AvatarSourceDialog extends ArraySelectionDialog {

    /**
     * The keys here must match the ones read back by this dialog and its base class.
     */
    protected static Bundle createArguments(int actionBarTitle, MailboxProfile account, ActionEnum[] actions) {
        Bundle args = new Bundle();
        args.putSerializable("actions", actions);
        args.putInt("title_res_id", actionBarTitle);
        args.putSerializable("EXTRA_PROFILE", account);
        return args;
    }

    public static AvatarSourceDialog newInstance(int actionBarTitle, MailboxProfile account, ActionEnum ... dialogActions) {
        AvatarSourceDialog instance = new AvatarSourceDialog();
        instance.setArguments(createArguments(actionBarTitle, account, dialogActions));
        return instance;
    }

    @Override
    protected void onItemResult(Intent resultData, int resultCode) {
        // Copies the profile into every result, so the receiver knows which account the chosen
        // action is for.
        resultData.putExtra("EXTRA_PROFILE", getArguments().getSerializable("EXTRA_PROFILE"));
    }
}
