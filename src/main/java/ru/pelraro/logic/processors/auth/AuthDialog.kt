package ru.pelraro.logic.processors.auth

import android.accounts.Account
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Both calls suspend, so callers must run them inside a coroutine; each ends with how the user's
 * authorization went.
 */
interface AuthDialog {
    suspend fun showAuthDialog(activity: FragmentActivity): AuthResult
    suspend fun confirmAccount(activity: FragmentActivity, account: Account, options: Bundle): AuthResult
}
