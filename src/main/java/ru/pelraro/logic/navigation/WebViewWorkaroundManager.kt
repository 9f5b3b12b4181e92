/*
 * Decides once, when it is constructed, whether the WebView workaround is enabled: only when no
 * WebView is available and the configuration flag is set. Callers record whether it has been
 * applied with setWorkaroundApplied. isWorkaroundActive is true only when the workaround is both
 * enabled and applied, so marking it applied while it is disabled changes nothing.
 */
package ru.pelraro.logic.navigation

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.WebViewUtils
import ru.pelraro.util.log.Log

class WebViewWorkaroundManager(context: Context) {

    private val log: Log = Log.getLog("WebViewWorkaroundManager")

    private val workaroundEnabled: Boolean

    private var workaroundApplied = false

    init {
        val configuration: Configuration = ConfigurationRepository.from(context).configuration
        workaroundEnabled = WebViewUtils.isWebViewAvailable().not() &&
                configuration.isWebviewWorkaroundEnabled
        log.i("isWebViewWorkaroundEnabled = $workaroundEnabled")
    }

    val isWorkaroundActive: Boolean
        get() = workaroundEnabled && workaroundApplied

    val isWorkaroundEnabled: Boolean
        get() = workaroundEnabled

    fun setWorkaroundApplied(applied: Boolean) {
        this.workaroundApplied = applied
    }
}
