package ru.pelraro.logic.processors.auth

import android.accounts.Account
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Both calls suspend, so callers must run them inside a coroutine.
 */
interface AuthDialog {
    suspend fun showAuthDialog(activity: FragmentActivity): String
    suspend fun confirmAccount(activity: FragmentActivity, account: Account, options: Bundle): Boolean
}
