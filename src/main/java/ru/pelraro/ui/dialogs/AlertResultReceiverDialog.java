/*
 * Alert dialog built on the access-aware base fragment, with three argument forms: resource ids
 * for title and message, those ids plus custom button labels, or literal strings. Each factory
 * method pairs one form with a new instance. onCreateDialog resolves texts through
 * getStringArgument and wires OK to sendOkResult and cancel to sendCancelResult. Subclasses can
 * change the texts through the getters and the background through showsButtons.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class AlertResultReceiverDialog extends AbstractAccessDialogFragment {

    protected static Bundle createArgumentsWithResIds(int titleTxtResId, int messageTxtResId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_title_res", titleTxtResId);
        bundle.putInt("extra_message_res", messageTxtResId);
        return bundle;
    }

    /**
     * Passing 0 for okResId or cancelResId keeps that button's default label.
     */
    protected static Bundle createArgumentsWithButtons(int titleTxtResId, int messageTxtResId, int okResId, int cancelResId) {
        Bundle bundle = createArgumentsWithResIds(titleTxtResId, messageTxtResId);
        bundle.putInt("extra_ok_res", okResId);
        bundle.putInt("extra_cancel_res", cancelResId);
        return bundle;
    }

    /**
     * The resource keys stay absent, so getInt returns 0 for them and these strings are shown.
     */
    protected static Bundle createArgumentsWithText(String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_message", message);
        return bundle;
    }

    private String getStringArgument(String key, String resIdKey) {
        int stringTitleIdResId = getArguments().getInt(resIdKey);
        // A non-zero resource id takes precedence over the string under key; for example,
        // extra_title_res 0 with extra_title "Hi" shows "Hi".
        return stringTitleIdResId != 0 ? getString(stringTitleIdResId) : getArguments().getString(key);
    }

    public static AlertResultReceiverDialog newInstanceWithResIds(int titleTxtResId, int messageTxtResId) {
        AlertResultReceiverDialog dialog = new AlertResultReceiverDialog();
        dialog.setArguments(createArgumentsWithResIds(titleTxtResId, messageTxtResId));
        return dialog;
    }

    public static AlertResultReceiverDialog newInstanceWithButtons(int titleTxtResId, int messageTxtResId, int okResId, int cancelResId) {
        AlertResultReceiverDialog dialog = new AlertResultReceiverDialog();
        dialog.setArguments(createArgumentsWithButtons(titleTxtResId, messageTxtResId, okResId, cancelResId));
        return dialog;
    }

    public static AlertResultReceiverDialog newInstanceWithText(String title, String message) {
        AlertResultReceiverDialog dialog = new AlertResultReceiverDialog();
        dialog.setArguments(createArgumentsWithText(title, message));
        return dialog;
    }

    protected String getMessageText() {
        return getStringArgument("extra_message", "extra_message_res");
    }

    protected String getTitleText() {
        return getStringArgument("extra_title", "extra_title_res");
    }

    /**
     * Only decides below whether setInverseBackgroundForced is applied; both buttons are added
     * either way.
     */
    protected boolean showsButtons() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getTitleText());
        builder.setMessage(getMessageText());
        int okResId = getArguments().getInt("extra_ok_res");
        // OK goes in the neutral slot and cancel in the positive slot, each falling back to its
        // default label when the id is 0.
        builder.setNeutralButton(okResId == 0 ? R.string.ok : okResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendOkResult();
            }
        });
        int cancelResId = getArguments().getInt("extra_cancel_res");
        builder.setPositiveButton(cancelResId == 0 ? com.vk.qr.R.string.cancel : cancelResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendCancelResult();
            }
        });
        if (showsButtons()) {
            builder.setInverseBackgroundForced();
        }
        return builder.create().getDialog();
    }

}
