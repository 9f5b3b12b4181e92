/*
 * Decides whether a URL should open in the in-app auth WebView and, if so, wraps the WebView
 * intent in a pending action. shouldOpenInWebView passes three gates in order: the remote feature
 * flag, a full match against any configured URL pattern, and, when certificate checking is on, the
 * presence of SSL certificates not yet installed.
 */
package ru.pelraro.logic.navigation.segue

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

class OpenInWebViewSegue(context: Context) : ContextualSegue(context) {

    private val context = context

    /**
     * Configuration is read once when the segue is built.
     */
    private val config = ConfigurationRepository.from(context).configuration.openInWebViewConfig

    override fun createPendingAction(url: String): NavigatorPendingAction? {
        return if (shouldOpenInWebView(url)) {
            val intent = BaseWebAuthActivity.buildIntent(context, url, false, "MailApp")
            StartActivityPendingAction(this.context, intent, NavigatorPendingAction.OpenMethod.WEBVIEW)
        } else {
            null
        }
    }

    private fun shouldOpenInWebView(url: String): Boolean {
        log.i("Checking should be opened in WebView")
        if (config.isEnabled.not()) {
            log.i("Feature is disabled")
            return false
        }
        // Null patterns are skipped; a pattern must match the entire URL.
        val isMatched = config.getUrls().any { it?.matcher(url)?.matches() == true }
        if (isMatched.not()) {
            log.i("None of patterns can be applied to given URL")
            return false
        }
        if (config.isCheckCert) {
            val hasNotInstalledCertificates = Locator.locate(context, SSLCertificatesManager::class.java)
                .hasNotInstalledCertificates(context)
            log.i("Has certificates to install: $hasNotInstalledCertificates")
            // With certificate checking on, a matching URL opens in WebView only while some
            // certificate is still not installed.
            return hasNotInstalledCertificates
        }
        log.i("Open in WebView")
        return true
    }

    private companion object {
        private val log = Log.getLog("OpenInWebViewSegue")
    }
}
