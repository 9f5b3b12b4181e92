/*
 * Turns callback-based account manager flows into suspend calls. Each method suspends the
 * coroutine and starts either a credential update for an existing account or an add-account flow
 * with the given activity. Both flows share a callback from createCallback that resumes with an
 * AuthResult, and the callback is delivered through a main-looper Handler.
 */
package ru.pelraro.logic.processors.auth

import android.accounts.Account
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.pelraro.auth.AccountManagerWrapper
import kotlin.coroutines.resume

class AuthDialogImpl(private val accountManager: AccountManagerWrapper) : AuthDialog {

    override suspend fun confirmAccount(activity: FragmentActivity, account: Account, options: Bundle): AuthResult =
        suspendCancellableCoroutine { c ->
            accountManager.updateCredentials(
                account,
                "ru.pelraro",
                options,
                activity,
                createCallback(c),
                Handler(Looper.getMainLooper())
            )
        }

    /**
     * Account type "com.my.mail" and token type "ru.pelraro" are the same pair used when credentials
     * are updated for an existing account.
     */
    override suspend fun showAuthDialog(activity: FragmentActivity): AuthResult = suspendCancellableCoroutine { c ->
        accountManager.addAccount(
            "com.my.mail",
            "ru.pelraro",
            null,
            null,
            activity,
            createCallback(c),
            Handler(Looper.getMainLooper())
        )
    }

    /**
     * Each of the three callback branches (success, error, connection error) resumes the same
     * continuation, so only one branch may fire per flow; a second resume of a
     * CancellableContinuation throws.
     */
    private fun createCallback(continuation: CancellableContinuation<AuthResult>) = AuthDialogCallback(
        { continuation.resume(AuthResult.SUCCESS) },
        { continuation.resume(AuthResult.ERROR) },
        { continuation.resume(AuthResult.CONNECTION_ERROR) }
    )
}
