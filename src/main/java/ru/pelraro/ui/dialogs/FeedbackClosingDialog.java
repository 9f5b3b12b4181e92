/*
 * Closing confirmation titled with the app name: confirming finishes the hosting activity, and the
 * negative action leaves everything as it is.
 */
package ru.pelraro.ui.dialogs;

import com.my.mail.R;

public class FeedbackClosingDialog extends BaseClosingDialog {

    @Override
    int getMessageRes() {
        return R.string.mailbox_create_new_cancel_confirm;
    }

    @Override
    int getTitleRes() {
        return R.string.app_name;
    }

    @Override
    void onNegativeAction() {

    }

    @Override
    void onPositiveAction() {
        getActivity().finish();
    }
}
