/*
 * Display actions for the mail code step: progress, error, resend timer and code entry.
 */
package ru.pelraro.auth.webview;

public interface MailSecondStepView {

    void showProgress();

    void showError();

    void hideProgress();

    void showResendTimer();

    void showCodeInput();
}
