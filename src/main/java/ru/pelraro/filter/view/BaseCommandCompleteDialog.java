package ru.pelraro.filter.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ru.pelraro.uikit.dialog.ProgressDialog;

/**
 * Base class for dialog, which contain single textView description. By default dialog cannot be canceled by user
 */
public abstract class BaseCommandCompleteDialog extends DialogFragment {

    public static Bundle createArguments(int title, int message) {
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putInt("message_id", message);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set up only on a fresh start. After recreation from saved state, initContent
        // is skipped.
        if (savedInstanceState == null) {
            initContent();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog builder = new ProgressDialog(getActivity());
        // -1 means no resource id was given. The literal text under "message_text" is shown
        // instead, and may be null.
        final int messageID = getArguments().getInt("message_id", -1);
        final String message = (messageID == -1) ? getArguments().getString("message_text") : getString(messageID);
        builder.setMessage(message);
        // Without a "cancelable" argument, the user cannot dismiss the dialog.
        setCancelable(getArguments().getBoolean("cancelable", false));
        return builder.getDialog();
    }

    /*
    *  Called from {@link #onCreate(Bundle)} only when there is no saved state
    */
    protected abstract void initContent();
}
