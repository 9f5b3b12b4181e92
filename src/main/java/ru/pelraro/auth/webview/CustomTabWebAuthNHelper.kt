package ru.pelraro.auth.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import ru.pelraro.auth.loginactivity.CallbackHolder

/**
 * Opens the web sign-in page (WebAuthn / passkeys) in a Custom Tab. The page returns to the app
 * through its redirect; the result reaches the login screen through the WebAuthNCallback kept in
 * CallbackHolder. Where no browser can show a Custom Tab, the page opens in a plain browser view.
 */
class CustomTabWebAuthNHelper(private val context: Context) {

    fun open(url: String) {
        val uri = Uri.parse(url)
        CallbackHolder.customTabOpen = true
        CallbackHolder.webAuthPending = true
        val customTabsIntent = CustomTabsIntent.Builder()
            .setShowTitle(true)
            .build()
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            customTabsIntent.launchUrl(context, uri)
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (notFound: ActivityNotFoundException) {
                CallbackHolder.customTabOpen = false
                CallbackHolder.webAuthPending = false
                CallbackHolder.callback?.onError(notFound.message ?: "no browser")
            }
        }
    }

    /**
     * Told the outcome of the web sign-in: the redirect's query parameters on success, or the
     * error text.
     */
    interface WebAuthNCallback {
        fun onSuccess(login: String, params: Map<String, String>)

        fun onError(error: String)
    }
}
