// Stand-in for the maker's VK API SDK: activity that opens an OAuth page and returns the
// redirect it gets back as its result.
package com.vk.api.sdk.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

abstract class VKBaseAuthActivity : Activity() {

    private var authStarted = false

    abstract fun handleRedirectUri(redirectUri: Uri?): Intent

    abstract fun handleStartAuth(oauthUri: Uri): Boolean

    abstract fun isIntentWithAuthRequest(intent: Intent?): Boolean

    abstract fun isDarkThemeActive(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authStarted = savedInstanceState?.getBoolean(KEY_AUTH_STARTED) ?: false
        if (authStarted) return
        val uri = intent?.data
        if (!isIntentWithAuthRequest(intent) || uri == null || !handleStartAuth(uri)) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        authStarted = true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setResult(RESULT_OK, handleRedirectUri(intent?.data))
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_AUTH_STARTED, authStarted)
    }

    private companion object {
        const val KEY_AUTH_STARTED = "vk_auth_started"
    }
}
