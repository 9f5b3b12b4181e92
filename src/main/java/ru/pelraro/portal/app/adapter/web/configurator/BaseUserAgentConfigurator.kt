/*
 * Unregisters a page's service workers once it loads under a custom User-Agent, then reloads the
 * page once if a removed scope starts with the configured prefix URL. reset() subscribes this
 * object to an ObservableWebViewClient and exposes a JavaScript bridge. onPageFinished injects a
 * script that unregisters the workers and reports their scopes to that bridge. The bridge decides
 * whether to reload, using a flag kept both in memory and in SharedPreferences.
 */
package ru.pelraro.portal.app.adapter.web.configurator

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.util.log.Logger
import ru.pelraro.web.configurator.UserAgentConfiguratorImpl
import ru.pelraro.webcomponent.client.ObservableWebViewClient

/**
 * Конфигуратор User-Agent, который при заданном User-Agent снимает регистрацию service worker'ов
 * и однократно перезагружает страницу, если найден service worker с нужным префиксом
 */
open class BaseUserAgentConfigurator(
    open val webView: WebView?,
    val sharedPreferences: SharedPreferences,
    val config: WebConfig,
    private val parentLogger: Logger
) : UserAgentConfiguratorImpl(webView), ObservableWebViewClient.Observer {
    private val logger: Logger = parentLogger.createLogger(LOG_TAG)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Persisted flag read once at construction, false when the key is absent; the shown code only
     * ever clears it, so each time it is true allows at most one reload.
     */
    private var refreshPending = sharedPreferences
        .getBoolean(
            LOG_REFRESH_PAGE_PREFERENCE_KEY,
            false
        )

    override fun reset() {
        // Without a prefix there is nothing to match scopes against. A client that is not an
        // ObservableWebViewClient gets no observer, because the safe cast yields null.
        if (config.needDisableServiceWorker && userAgentSet && !TextUtils.isEmpty(config.prefixUrl)) {
            if (webViewClient == null) {
                setWebViewClient(ObservableWebViewClient())
            }

            (webViewClient as? ObservableWebViewClient)?.addObserver(this)
            // The name must match the object the script in onPageFinished calls.
            webView?.addJavascriptInterface(JavaScriptInterface(), "AndroidAppInterface")
        }
    }

    override fun onPageStarted(view: WebView?) {
    }

    @Keep
    private inner class JavaScriptInterface {
        @JavascriptInterface
        fun onServiceWorkerUnregistered(
            url: String,
            json: String
        ) {
            if (refreshPending) {
                try {
                    val serviceWorkerScopes = JSONArray(json)
                    var found = false
                    var index = 0
                    while (index < serviceWorkerScopes.length() && !found) {
                        val scopeUrl = serviceWorkerScopes.getString(index)
                        found = scopeUrl.startsWith(config.prefixUrl)
                        index++
                    }

                    if (found) {
                        // The flag is cleared in memory and in preferences before the reload is
                        // posted, so later callbacks and later instances do not reload again.
                        refreshPending = false
                        sharedPreferences.edit().putBoolean(LOG_REFRESH_PAGE_PREFERENCE_KEY, false).apply()
                        mainHandler.postDelayed(Runnable { webView?.loadUrl(url) }, 500)
                    }
                } catch (e: JSONException) {
                    // Malformed JSON is only logged, and the flag stays set.
                    logger.error("Unable to parse worker scopes", e)
                }

            }
        }
    }

    override fun onPageFinished(url: String) {
        logger.debug("On page loaded for url = $url")
        if (userAgentSet) {
            // Runs whenever a User-Agent is set. The script does not wait for unregister() to
            // finish, and it calls the bridge only if at least one registration existed; the null
            // callback discards the result.
            webView?.evaluateJavascript(
                """navigator.serviceWorker.getRegistrations().then(function(registrations) {
    var serviceWorkerScopes = [];
    for (let registration of registrations) {
        registration.unregister();
        serviceWorkerScopes.push(registration.scope);
    }
    if (serviceWorkerScopes.length > 0) {
        AndroidAppInterface.onServiceWorkerUnregistered(window.location.href, JSON.stringify(serviceWorkerScopes));
    }
});""".trimIndent(),
                null
            )
        }
    }

    override fun onPageCommitVisible(url: String) {
    }

    override fun onReceivedError(url: String, errorCode: Int, errorDescription: String) {
        logger.debug("On load failed for url = $url , errorCode = $errorCode , errorDescription = $errorDescription")
    }

    companion object {
        private const val LOG_TAG = "UserAgentConfigurator"
        /**
         * Preference key for the pending-reload flag.
         */
        private const val LOG_REFRESH_PAGE_PREFERENCE_KEY = "key_refresh_page"
    }
}
