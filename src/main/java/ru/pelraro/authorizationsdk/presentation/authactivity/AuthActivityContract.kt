/*
 * Launches AuthActivity with the AuthMode written into the intent by withAuthMode. It turns the
 * returned intent back into an AuthResult through the authResultFrom extension.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ru.pelraro.authorizationsdk.presentation.authactivity.AuthActivity.Companion.authResultFrom

internal class AuthActivityContract : ActivityResultContract<AuthMode, AuthResult?>() {
    override fun createIntent(
        context: Context,
        input: AuthMode
    ): Intent = AuthActivity.withAuthMode(Intent(context, AuthActivity::class.java), input)

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): AuthResult? {
        // Any other result code, including a cancel, yields null without reading the intent.
        if (resultCode != Activity.RESULT_OK) return null
        // The intent may still be null here and is passed to authResultFrom as is.
        return intent.authResultFrom()
    }
}
