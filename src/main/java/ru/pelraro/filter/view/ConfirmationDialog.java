/*
 * Base class for two-button confirmation dialogs whose text comes from fragment arguments.
 * onCreateDialog reads the title, message and button labels from the arguments Bundle and sends
 * button clicks to the abstract onConfirm and onCancel hooks that subclasses implement. Each text
 * can come from a string resource id or from an explicit string, and the resource id wins.
 */
package ru.pelraro.filter.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public abstract class ConfirmationDialog extends DialogFragment {

    /**
     * Stores only resource ids, so callers who want explicit text must add the extra_title and
     * extra_message keys themselves.
     */
    protected static Bundle createArguments(int title, int message) {
        Bundle b = new Bundle();
        b.putInt("extra_title_res", title);
        b.putInt("extra_message_res", message);
        return b;
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so 0 means no resource. For example, with no
     * extra_title_res and extra_title set to a string, that string is returned. With neither key
     * present, the result is null.
     */
    private String resolveText(String extraWithExplicitText, String extraWithResId) {
        int textID = getArguments().getInt(extraWithResId);
        if (textID != 0) {
            return getString(textID);
        }
        return getArguments().getString(extraWithExplicitText);
    }

    protected String getMessage() {
        return resolveText("extra_message", "extra_message_res");
    }

    protected String getTitle() {
        return resolveText("extra_title", "extra_title_res");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getTitle());
        builder.setMessage(getMessage());
        // A label id of 0 falls back to a default resource, so arguments built by createArguments
        // still produce labelled buttons.
        final int neutralTextId = getArguments().getInt("extra_ok_res");
        builder.setNeutralButton(neutralTextId == 0 ? R.string.ok : neutralTextId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirm();
            }
        });
        final int positiveTextId = getArguments().getInt("extra_cancel_res");
        builder.setPositiveButton(positiveTextId == 0 ? com.vk.qr.R.string.cancel : positiveTextId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCancel();
            }
        });
        if (isCanceledOnTouchOutside()) {
            builder.setInverseBackgroundForced();
        }
        return builder.create().getDialog();
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected abstract void onCancel();

    protected abstract void onConfirm();
}
