package ru.pelraro.registration.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.List;



/**
 * Finishes a registration: confirms the filled-in form, a libverify token or a phone code with the
 * server and reports the new account's credentials to the receiver.
 */
public interface SignupConfirmDelegate {

    void onStartRegAnketaConfirm(@NonNull AccountData accountData);

    void onStartRegTokenConfirm(@NonNull AccountData accountData, @NonNull String libverifyToken);

    void onStartRegVerifyConfirm(@NonNull AccountData accountData, @NonNull String libverifyToken, @NonNull String verifyMethod);

    /**
     * Credentials of the registered account: OAuth tokens, or the session cookie.
     */
    interface RegistrationResult {
        @Nullable
        String getAccessToken();

        @Nullable
        String getRefreshToken();

        @Nullable
        String getCookie();
    }

    interface ConfirmResultReceiver {
        void onAccountRegistered(RegistrationResult registrationResult);

        /**
         * errors is null when the server gave no reason.
         */
        void onRegistrationFail(@Nullable List<ErrorValue> errors);

        void onRegistrationFail(@StringRes int errorMsg);
    }
}
