/*
 * Connects the generic OAuth provider contract to passkey sign-in. Starting is delegated to
 * PasskeyWebAuthManager. Activity results go back to the same manager and are then handled into an
 * OAuthResult callback.
 */
package com.vk.auth.oauth.passkey

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import com.vk.auth.oauth.OAuthProvider
import com.vk.auth.oauth.OAuthResult

@Keep
class VkPasskeyOAuthProvider(
    private val context: Context
) : OAuthProvider {

    private val passkeyWebAuthManager = PasskeyWebAuthManager()

    override fun handleOAuthActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onResult: (OAuthResult) -> Unit
    ): Boolean {
        // Any exception while parsing or handling the result is swallowed and reported as false,
        // meaning the result was not handled.
        return runCatching {
            passkeyWebAuthManager.onActivityResult(requestCode, resultCode, data).handleResult(onResult, context)
        }.getOrDefault(false)
    }

    override fun startOAuthActivity(activity: Activity, args: Bundle?) {
        passkeyWebAuthManager.authByPasskey(activity, args)
    }
}
