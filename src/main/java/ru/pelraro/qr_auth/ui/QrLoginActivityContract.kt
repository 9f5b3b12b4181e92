/*
 * Launches QrLoginActivity with the dark-mode flag as input and turns the URI it returns into the
 * login URL and email.
 */
package ru.pelraro.qr_auth.ui

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

class QrLoginActivityContract : ActivityResultContract<Boolean, QrLoginActivityContract.Output?>() {

    override fun createIntent(
        context: Context,
        input: Boolean
    ): Intent {
        return Intent(context, QrLoginActivity::class.java)
            .putExtra(QrLoginActivity.DARK_MODE_ENABLED_KEY, input)
    }

    /**
     * resultCode is ignored. The result is null when there is no intent, no data, or no "Login"
     * query parameter.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Output? {
        if (intent == null) return null
        val uri = intent.data ?: return null

        val email = uri.getQueryParameter("Login") ?: return null
        return Output(uri.toString(), email)
    }

    data class Output(
        val authUrl: String,
        val email: String
    )
}
