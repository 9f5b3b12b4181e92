/*
 * Adapts an AccountManager callback into three lambdas. success gets the account name when the
 * result bundle holds both the account name and the account type. authError covers a missing
 * bundle or missing fields, cancellation, and authenticator errors. networkError covers I/O
 * failures.
 */
package ru.pelraro.logic.processors.auth

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.os.Bundle
import java.io.IOException

class AuthDialogCallback(
    private val success: (String) -> Unit,
    private val authError: () -> Unit,
    private val networkError: () -> Unit,
) : AccountManagerCallback<Bundle?> {

    override fun run(future: AccountManagerFuture<Bundle?>) {
        try {
            // Reading result blocks until the AccountManager operation ends and throws the
            // exceptions caught below.
            val bundle = future.result
            if (bundle == null) {
                authError()
            } else {
                val authAccount = bundle.getString(AccountManager.KEY_ACCOUNT_NAME)
                val accountType = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE)
                // The type must be present, but only the name is passed on.
                if (authAccount == null || accountType == null) {
                    authError()
                } else {
                    success(authAccount)
                }
            }
        } catch (ignore: OperationCanceledException) {
            authError()
        } catch (ignore: AuthenticatorException) {
            authError()
        } catch (ignore: IOException) {
            networkError()
        }
    }
}
