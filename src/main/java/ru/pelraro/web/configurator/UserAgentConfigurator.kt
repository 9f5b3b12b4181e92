package ru.pelraro.web.configurator

import android.webkit.WebViewClient

/**
 * Интерфейс для установки userAgent и web view client в web view
 */
interface UserAgentConfigurator {
    /**
     * Функция для установки userAgent в webview.
     * @param userAgent значение user agent
     */
    fun setUserAgent(userAgent: String)

    /**
     * UserAgentConfiguratorImpl leaves userAgentSet and webViewClient unchanged here.
     */
    fun reset()

    /**
     * Функция для установки web view client в web view.
     * @param value web view client для установки в web view
     */
    fun setWebViewClient(value: WebViewClient?)
}
