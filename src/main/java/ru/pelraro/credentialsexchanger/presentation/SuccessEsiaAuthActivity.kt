/*
 * Receives the ESIA OAuth redirect, turns its query into an EsiaAuthResult for the callback stored
 * in CallbackHolder, and finishes at once. onCreate resets EsiaHolder.isAuthorized before parsing
 * the intent data. The callback is read when the activity object is constructed and released only
 * on a real destroy.
 */
package ru.pelraro.credentialsexchanger.presentation

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import ru.pelraro.credentialsexchanger.analytics.CredAnalyticsEvent
import ru.pelraro.credentialsexchanger.core.EsiaAuthResult
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.credentialsexchanger.data.EsiaHolder
import unnamed.EsiaWebviewFragment

class SuccessEsiaAuthActivity : AppCompatActivity(){

    private var callback: EsiaWebviewFragment.EsiaAuthFragmentCallback? = CallbackHolder.esiaCallback

    private fun clearCallback(){
        callback?.onDestroy()
        callback = null
    }

    fun handleAuthCallback(){
        val uri = intent.data
        val path = uri?.path
        val query = uri?.query
        // Only the ESIA OAuth callback with a query carries an auth result.
        if(TextUtils.equals(path, "/api/v1/oauth2/esia/mobile/callback")
            && query != null){
            val error = uri?.getQueryParameter("error")
            val code = uri?.getQueryParameter("code")
            val state = uri?.getQueryParameter("state")
            val errorDescription = uri?.getQueryParameter("error_description")

            val analytics = AnalyticsHolder.analytics

            // Error takes precedence, so a redirect carrying both error and code is reported as a
            // failure. For ?error=access_denied with no error_description, the message ends with
            // "access_denied. null", because the null is interpolated as text.
            when {
                error != null -> {
                    analytics?.sendEvent(CredAnalyticsEvent.EsiaAuthFailed(error))
                    callback?.onResult(
                        EsiaAuthResult.Fail(
                            "Fail while esia auth. Error = $error. $errorDescription"
                        )
                    )
                }
                code != null && state != null -> {
                    analytics?.sendEvent(CredAnalyticsEvent.EsiaAuthSuccess)
                    callback?.onResult(EsiaAuthResult.Success(code, state))
                }
                else -> {
                    analytics?.sendEvent(CredAnalyticsEvent.EsiaAuthFailed(
                        "Esia code or state is null")
                    )
                    callback?.onResult(
                        EsiaAuthResult.Fail("Esia auth failed. Code or state is null.")
                    )
                }
            }
        }
        // Runs on every path, so a non-matching path or a missing query finishes silently without
        // notifying the callback.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EsiaHolder.isAuthorized = false
        handleAuthCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped on rotation, so the callback's onDestroy fires only when the activity is really
        // going away.
        if(!isChangingConfigurations){
            clearCallback()
        }
    }

    companion object{
    }
}
