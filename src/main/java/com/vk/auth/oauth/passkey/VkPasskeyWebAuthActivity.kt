/*
 * Runs the browser leg of passkey sign-in and turns the redirect into an activity result.
 * startForResult packs the start params into an intent. handleStartAuth reads them back into
 * activityData and opens the URI. handleRedirectUri then combines that data with the returned URI
 * into a result intent. activityData is saved and restored across recreation, so a redirect that
 * arrives after the activity is recreated can still be mapped.
 */
package com.vk.auth.oauth.passkey

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.vk.api.sdk.ui.VKBaseAuthActivity
import com.vk.superapp.bridges.getSuperappLinksBridge
import com.vk.superapp.bridges.getSuperappUi

class VkPasskeyWebAuthActivity : VKBaseAuthActivity() {

    private var activityData: PasskeyWebAuthActivityData? = null

    /**
     * Missing activity data or a null redirect URI both give the Invalid result instead of
     * failing.
     */
    override fun handleRedirectUri(redirectUri: Uri?): Intent {
        val oauthResult = activityData?.let { data ->
            redirectUri?.let { data.toVkPasskeyWebOAuthResult(it) }
        } ?: VkPasskeyWebOAuthResult.Invalid

        return oauthResult.toIntent()
    }

    override fun handleStartAuth(oauthUri: Uri): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activityData = intent?.getParcelableExtra(KEY_PASSKEY_AUTH_ACTIVITY_DATA, PasskeyWebAuthActivityData::class.java)
        } else {
            @Suppress("DEPRECATION")
            activityData = intent?.getParcelableExtra(KEY_PASSKEY_AUTH_ACTIVITY_DATA)
        }
        getSuperappLinksBridge().openUri(this, oauthUri)
        return true
    }

    /**
     * Answers true for any intent, including null.
     */
    override fun isIntentWithAuthRequest(intent: Intent?): Boolean {
        return true
    }

    override fun isDarkThemeActive(): Boolean {
        return getSuperappUi().isDarkThemeActive()
    }

    /**
     * Restores activityData before super.onCreate, so it is already set when the base class's
     * creation logic runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activityData = savedInstanceState?.getParcelable(KEY_PASSKEY_AUTH_ACTIVITY_DATA, PasskeyWebAuthActivityData::class.java)
        } else {
            @Suppress("DEPRECATION")
            activityData = savedInstanceState?.getParcelable(KEY_PASSKEY_AUTH_ACTIVITY_DATA)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_PASSKEY_AUTH_ACTIVITY_DATA, activityData)
    }

    companion object {
        const val REQUEST_CODE = 229988
        private const val KEY_PASSKEY_AUTH_ACTIVITY_DATA = "KEY_PASSKEY_AUTH_ACTIVITY_DATA"

        /**
         * Only the URI is left out of the parcelable data, because it travels as the intent's
         * data. Callers receive the outcome under REQUEST_CODE.
         */
        fun startForResult(activity: Activity, params: VkPasskeyOauthStartParams) {
            val activityData = PasskeyWebAuthActivityData(
                login = params.login,
                sid = params.sid,
                uuid = params.uuid,
                codeVerifier = params.codeVerifier,
                state = params.state
            )

            val intent = Intent(activity, VkPasskeyWebAuthActivity::class.java)
                .putExtra(KEY_PASSKEY_AUTH_ACTIVITY_DATA, activityData)
                .setData(params.uri)

            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
