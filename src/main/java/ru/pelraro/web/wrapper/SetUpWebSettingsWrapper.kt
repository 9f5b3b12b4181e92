/*
 * Configures a wrapped web view's JavaScript, DOM storage, mixed content, force dark, clients and
 * third-party cookies, and reads back its title and user agent. Setting the user agent and the
 * WebViewClient both go through the UserAgentConfigurator rather than the web view. The other
 * settings act on the web view directly and are skipped when none is attached, except the cookie
 * call. The Delegate forwards all remaining WebWrapper members to the wrapped instance.
 */
package ru.pelraro.web.wrapper

import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.web.configurator.UserAgentConfigurator

interface SetUpWebSettingsWrapper : WebWrapper {

    fun setWebViewClient(client: WebViewClient)

    val title: String

    val userAgent: String

    fun setWebChromeClient(client: WebChromeClient)

    fun enableJavaScript()

    fun enableDomStorage()

    fun setAcceptThirdPartyCookies(accept: Boolean)

    fun setUserAgent(value: String)

    fun setMixedContentMode(mode: MixedContentMode)

    fun applyForceDark()

    class Delegate(
        webWrapper: WebWrapper,
        private val userAgentConfigurator: UserAgentConfigurator
    ) : SetUpWebSettingsWrapper, WebWrapper by webWrapper {

        // Maps the wrapper's mode onto the WebSettings mixed content constant
        private fun toWebSettingsMixedContentMode(mode: MixedContentMode): Int = when (mode) {
            // NEVER_ALLOW, and any value not matched above, falls to the else branch and gives
            // MIXED_CONTENT_NEVER_ALLOW.
            MixedContentMode.ALWAYS_ALLOW -> WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            MixedContentMode.COMPATIBILITY_MODE -> WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            else -> WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        // The value is handed to the configurator, while the userAgent getter reads the string
        // currently set on the web view's settings.
        override fun setUserAgent(value: String) {
            userAgentConfigurator.setUserAgent(value)
        }

        // Like enableJavaScript, this silently does nothing when no web view is attached.
        override fun enableDomStorage() {
            webView?.settings?.domStorageEnabled = true
        }

        // Skips the call when no web view is attached or FORCE_DARK is unsupported. Otherwise it
        // sets force dark on or off from the app's dark theme state, read through the view's
        // context. Calling it again after a theme change writes the new state.
        override fun applyForceDark() {
            val view = webView ?: return
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                val forceDark = if (DarkThemeUtils.isDarkThemeEnabled(view.context)) {
                    WebSettingsCompat.FORCE_DARK_ON
                } else {
                    WebSettingsCompat.FORCE_DARK_OFF
                }
                WebSettingsCompat.setForceDark(view.settings, forceDark)
            }
        }

        override fun enableJavaScript() {
            webView?.settings?.javaScriptEnabled = true
        }

        // Sets the rule on the process-wide CookieManager for this web view. Unlike the other
        // setters, it has no null check on webView.
        override fun setAcceptThirdPartyCookies(accept: Boolean) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept)
        }

        // Empty string when no web view is attached or the web view reports no title.
        override val title: String
            get() = webView?.title ?: ""

        override val userAgent: String
            get() = webView?.settings?.userAgentString ?: ""

        override fun setMixedContentMode(mode: MixedContentMode) {
            webView?.settings?.mixedContentMode = toWebSettingsMixedContentMode(mode)
        }

        override fun setWebChromeClient(client: WebChromeClient) {
            webView?.webChromeClient = client
        }

        // The client goes to the user agent configurator instead of straight onto the web view,
        // unlike setWebChromeClient.
        override fun setWebViewClient(client: WebViewClient) {
            userAgentConfigurator.setWebViewClient(client)
        }
    }

    enum class MixedContentMode {
        ALWAYS_ALLOW,
        NEVER_ALLOW,
        COMPATIBILITY_MODE
    }
}
