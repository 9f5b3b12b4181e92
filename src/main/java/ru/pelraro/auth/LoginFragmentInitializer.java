/*
 * Screen operations of the login flow that LoginFlowNavigatorImpl calls to switch screens and to
 * finish login.
 */
package ru.pelraro.auth;

public interface LoginFragmentInitializer {
    void completeLogin();

    void hideProgress();

    boolean isAccountAdded();

    void showError();

    void showLoginForm();

    void showServiceChooser();

    void showSmsCodeScreen();
}
