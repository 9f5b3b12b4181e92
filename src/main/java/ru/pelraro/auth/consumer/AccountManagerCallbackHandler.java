/*
 * Turns the outcome of an AccountManager request into callbacks, all invoked from the constructor.
 * A Bundle with both account name and type leads to onAccountReceived with the name. A null
 * bundle, a missing field or an AuthenticatorException leads to onAuthenticatorError. Cancellation
 * or an IOException leads to onOperationError.
 */
package ru.pelraro.auth.consumer;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import java.io.IOException;

public abstract class AccountManagerCallbackHandler {

    public AccountManagerCallbackHandler(AccountManagerFuture callback) {
        try {
            Bundle result = (Bundle) callback.getResult();
            if (result == null) {
                onAuthenticatorError();
                return;
            } 
            // Both values are read from the standard AccountManager result keys.
            String account = result.getString(AccountManager.KEY_ACCOUNT_NAME);
            String type = result.getString(AccountManager.KEY_ACCOUNT_TYPE);
            // The type is only checked and is not passed on, so an account without a type is
            // reported as an authenticator failure.
            if (account == null || type == null) {
                onAuthenticatorError();
            } else {
                onAccountReceived(account);
            }
        } catch (OperationCanceledException ignored) {
            onOperationError();
        } catch (AuthenticatorException ignored) {
            onAuthenticatorError();
        } catch (IOException ignored) {
            onOperationError();
        }
    }

    public abstract void onAccountReceived(String account);

    public abstract void onAuthenticatorError();

    public abstract void onOperationError();
}
