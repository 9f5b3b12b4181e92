/*
 * An indeterminate, cancelable progress dialog whose message and optional theme are read from the
 * fragment arguments. newInstanceWithMessage stores only a message and newInstanceWithTheme stores
 * only a theme, so each of them leaves the other at its default. When the dialog is cancelled, an
 * empty fragment result is posted under the CANCEL_LOADING key, so any listener registered on the
 * parent fragment manager learns that loading was abandoned.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.uikit.dialog.ProgressDialog;

public class SimpleProgressDialog extends ProgressDialogFragment {

    private static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_THEME_ID = "extra_theme";

    public static SimpleProgressDialog newInstanceWithMessage(String message) {
        SimpleProgressDialog result = new SimpleProgressDialog();
        result.setArguments(createArgs(message));
        return result;
    }

    public static Bundle createArgs(String message) {
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, message);
        return args;
    }

    @Override
    protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
        // containsKey separates "no theme" from 0, because getInt returns 0 for a missing key;
        // without a theme, null is passed.
        Integer themeId = null;
        if (getArguments() != null && getArguments().containsKey(EXTRA_THEME_ID)) {
            themeId = getArguments().getInt(EXTRA_THEME_ID);
        }
        ProgressDialog mDialog = new ProgressDialog(getActivity(), 0, themeId);
        mDialog.setCancelable(true);
        mDialog.setIndeterminate(true);
        mDialog.setCanceledOnTouchOutside(true);
        setMessageFromArguments(mDialog);
        return mDialog;
    }

    private void setMessageFromArguments(ProgressDialog mDialog) {
        // A missing or empty message falls back to the loading string, which is always the case
        // for dialogs made by newInstanceWithTheme.
        if (getArguments() == null || TextUtils.isEmpty(getArguments().getString(EXTRA_MESSAGE))) {
            mDialog.setMessage(getResources().getText(R.string.loading));
        } else {
            mDialog.setMessage(getArguments().getString(EXTRA_MESSAGE));
        }
    }

    @Override
    protected void onProgressCancelled() {
        // Bundle.EMPTY carries no data, because only the arrival of the CANCEL_LOADING key matters
        // to the listener.
        getParentFragmentManager().setFragmentResult(
                RequestCode.CANCEL_LOADING.toString(),
                Bundle.EMPTY
        );
    }

    public static SimpleProgressDialog newInstanceWithTheme(Integer themeId) {
        SimpleProgressDialog result = new SimpleProgressDialog();
        Bundle args = new Bundle();
        // A null theme leaves the arguments empty, so createProgressDialog later passes null as
        // the theme.
        if (themeId != null) {
            args.putInt(EXTRA_THEME_ID, themeId);
        }

        result.setArguments(args);
        return result;
    }
}
