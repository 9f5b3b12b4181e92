package ru.pelraro.registration.ui;

import java.util.List;

/**
 * The registration screen that goes back to an earlier step when a later step's server check
 * fails on what that earlier step asked for.
 */
public interface RegChooserResultReceiver {

    /**
     * The errors, with the data entered so far, for the step that asked for it; action names the
     * step that failed.
     */
    void onChooseQuestionError(List<ErrorValue> errors, AccountData accountData, String action);

    void onSwitchToConfirmPhoneFragment();
}
