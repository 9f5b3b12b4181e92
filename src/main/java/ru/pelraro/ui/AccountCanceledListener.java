package ru.pelraro.ui;

/**
 * Told when the user cancelled switching to another account (the sign-in prompt of that account
 * was cancelled).
 */
public interface AccountCanceledListener {
    void onAccountCanceled();
}
