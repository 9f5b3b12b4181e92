/*
 * Maps each registration error kind to the string resource shown for it. Callers turn a status
 * into text with getString(status.getErrorMsg()), as the confirmation fragment does for each
 * server error it lists.
 */
package ru.pelraro.registration.ui;

import androidx.annotation.StringRes;

import ru.pelraro.Authenticator.R;

/**
 * Registration errors the server or the form checks report, each with the text shown for it.
 * INVALID_END is the tail added after an invalid field's own text.
 */
public enum ErrorStatus {
    REQUIRED(R.string.reg_err_network_400_required),
    INVALID(R.string.reg_err_network_400_invalid),
    INVALID_END(R.string.reg_err_network_400_invalid_continue),
    INVALID_COMPROMISED(R.string.reg_err_network_400_invalid_compromised),
    DIGISTS(R.string.reg_err_network_400_invalid_only_digits),
    WEAK(R.string.reg_err_network_400_required_invalid_weak),
    ASSECRET(R.string.reg_err_network_400_required_invalid_as_secret),
    ASUSERNAME(R.string.reg_err_network_400_required_invalid_as_username),
    PASSWORD_LIKE_USERNAME(R.string.reg_err_password_like_username),
    EXISTS(R.string.reg_err_email_already_exists),
    REACHED_ACCOUNTS(R.string.reg_err_network_400_reached_accounts),
    CHILD_LIMIT_EXCEEDED(R.string.reg_child_limit_exceeded_error),
    ACCESS_DENIED(R.string.reg_err_network_access_denied),
    METHOD_UNAVAILABLE(R.string.reg_err_network_method_unavailable),
    LIMIT_EXCEED(R.string.reg_err_network_limit_exceeded),
    LIMIT_EXCEED_MIN(R.string.reg_err_network_limit_exceeded_min),
    SERVER_UNAVAILABLE(R.string.reg_err_network_server_unavailable),
    SERVERERROR(R.string.reg_err_network_server_error);

    @StringRes
    private final int errorMsg;

    ErrorStatus(@StringRes int errorMsg) {
        this.errorMsg = errorMsg;
    }

    @StringRes
    public int getErrorMsg() {
        return errorMsg;
    }
}
