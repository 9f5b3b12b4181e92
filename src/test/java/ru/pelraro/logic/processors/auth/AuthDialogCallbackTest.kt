/*
 * Checks that AuthDialogCallback, run with an account-manager future whose result throws
 * OperationCanceledException, answers through the second of its three callbacks. Each callback
 * writes its own word into outcome, so the assertion shows which one fired.
 */
package ru.pelraro.logic.processors.auth

import android.accounts.AccountManagerFuture
import android.accounts.OperationCanceledException
import android.os.Bundle
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The sign-in dialog's answer: a user who cancels the dialog gets the authorization error, not the
 * no-connection one.
 */
class AuthDialogCallbackTest {

    @Test
    fun cancelledSignInIsAnAuthError() {
        var outcome = ""
        // Both getResult overloads throw, so whichever one the callback calls, it sees a cancelled
        // sign-in.
        val cancelled = object : AccountManagerFuture<Bundle?> {
            override fun cancel(mayInterruptIfRunning: Boolean) = false
            override fun isCancelled() = true
            override fun isDone() = true
            override fun getResult(): Bundle? = throw OperationCanceledException()
            override fun getResult(timeout: Long, unit: TimeUnit?): Bundle? = throw OperationCanceledException()
        }
        AuthDialogCallback({ outcome = "success" }, { outcome = "auth" }, { outcome = "network" }).run(cancelled)
        assertEquals("auth", outcome)
    }
}
