package ru.pelraro.portal.app.adapter.web

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig
import ru.pelraro.util.log.Logger
import ru.pelraro.web.wrapper.WebEventsInterface

/**
 * Интерфейс для взаимодействия с javascript скрипт
 *  в случае, когда приложению нужно обработать какое-то событие в js скрипте (например поделиться и т.п).
 *  Для отображения логов js скрипта в нативном логгере, предполагает установку [Logger] и [WebViewEventsConfig].
 */
open class WebEventsInterfaceImpl(
    private val config: WebViewEventsConfig,
    private val logger: Logger,
    private val analytics: Analytics,
) : WebEventsInterface {

    /**
     * Must be set (the WebView's context) before web content calls event, or that call throws.
     */
    lateinit var context: Context

    /**
     * Each event keeps its callbacks in registration order, and one event can have several
     * callbacks.
     */
    private val listeners = HashMap<String, MutableList<(String) -> Unit>>()

    private fun dispatchEvent(event: String, data: String) {
        // Events with no registered callbacks are silently dropped.
        listeners[event]?.forEach {
            it(data)
        }
    }

    /**
     * Null or empty input becomes "", and longer input is cut to its first limit characters, so a
     * 5000-char message keeps 4076.
     */
    private fun truncate(value: String?, limit: Int): String = when {
        value.isNullOrEmpty() -> ""
        value.length > limit -> value.substring(0, limit)
        else -> value
    }

    override fun addEventListener(event: String, callback: (String) -> Unit) {
        this.listeners.getOrPut(event) { mutableListOf() }.add(callback)
    }

    @Keep
    @JavascriptInterface
    open fun log(tag: String?, message: String?) {
        // When logging is disabled, nothing is logged and no analytics event is sent.
        if (config.isWebViewLoggingEnabled) {
            val safeTag = truncate(tag, 100)
            val safeMessage = truncate(message, 4076)

            logger.createLogger(safeTag).debug(safeMessage)
            // Uses matches(), so the regex must cover the whole tag, not just part of it.
            if (config.webViewLogTagRegex.matcher(safeTag).matches()) {
                analytics.send(
                    "WebviewInterface_log", hashMapOf(safeTag to safeMessage)
                )
            }
        }
    }

    /**
     * метод, через который web-контент может передать данные для обработки через [addEventListener]
     * @param event событие, которое нужно обработать
     * @param data данные, которые нужно передать
     */
    @Keep
    @JavascriptInterface
    open fun event(event: String, data: String) {
        // JavaScript interface calls arrive off the main thread, so dispatch is posted to the main
        // executor and callbacks run there.
        ContextCompat.getMainExecutor(context).execute {
            dispatchEvent(event, data)
        }
    }

    @Keep
    @JavascriptInterface
    open fun error(tag: String?, message: String?) {
        if (config.isWebViewLoggingEnabled) {
            val safeTag = truncate(tag, 100)
            val safeMessage = truncate(message, 4076)

            // Same truncation and regex gate as log, but logged at error level under a separate
            // analytics event name.
            logger.createLogger(safeTag).error(safeMessage)
            if (config.webViewLogTagRegex.matcher(safeTag).matches()) {
                analytics.send(
                    "WebviewInterface_error", hashMapOf(safeTag to safeMessage)
                )
            }
        }
    }
}
