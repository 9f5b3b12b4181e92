package ru.pelraro.auth;

/**
 * Shows and hides the error of one input on a login screen.
 */
public interface ErrorDelegate {
    void hideError();

    void showError(String message);
}
