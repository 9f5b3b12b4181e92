package com.vk.auth.oauth

import androidx.appcompat.app.AlertDialog
import com.vk.auth.main.SignUpRouter
import com.vk.superapp.api.exceptions.AuthException

/**
 * Shows the errors of a sign-in through another service that the server describes itself: the
 * server's description is put in front of the user in the sign-in host.
 */
class OAuthErrorRouter(private val router: SignUpRouter) {

    fun go(error: AuthException.OAuthSpecificException) {
        val answer = error.authAnswer
        AlertDialog.Builder(router.activity())
            .setMessage(answer.errorDescription.ifBlank { answer.error })
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
