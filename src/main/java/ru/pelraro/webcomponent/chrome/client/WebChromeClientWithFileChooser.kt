/*
 * A WebChromeClient that logs page console messages through a named logger and hands file chooser
 * requests to a FileChooserOpener. The page's callback is stored in one shared WebViewFileReceiver
 * before the opener runs, so the file or cancel it later produces reaches the page through that
 * receiver. Each new request replaces the previously stored callback.
 */
package ru.pelraro.webcomponent.chrome.client

import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Formats
import ru.pelraro.util.log.LogFilter
import ru.pelraro.util.log.Logger
import ru.pelraro.webcomponent.chrome.ChromeClientConfig
import ru.pelraro.webcomponent.chrome.file.chooser.FileChooserOpener
import ru.pelraro.webcomponent.chrome.file.chooser.WebViewFileReceiver
import ru.pelraro.webcomponent.utils.LogLevel

open class WebChromeClientWithFileChooser(
    private val fileChooserOpener: FileChooserOpener,
    private val clientConfig: ChromeClientConfig = ChromeClientConfig(),
    logger: Logger = EmptyLogger(),
    ) :
    WebChromeClient() {
    private val logger = logger.createLogger("WebChromeClient")
    private val fileReceiver = WebViewFileReceiver()
    /**
     * Built with JSON formats for the "token" and "access_token" keys, and every logged console
     * message passes through it first.
     */
    private var logFilter: LogFilter =
        LogFilter(
            Formats.newJsonFormat("token"),
            Formats.newJsonFormat("access_token"),
        )

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // Messages within the threshold are logged here and this returns true. Messages above it,
        // and levels fromMessageLevel cannot map, go to the default handler.
        LogLevel.fromMessageLevel(consoleMessage.messageLevel())?.let { level ->
            if (level.level <= clientConfig.consoleLogLevel.level) {
                level.log(logger, "Web Message : ${logFilter.filter(consoleMessage.message() ?: "")}")
                return true
            }
        }
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        // The callback is stored before the null check, so with null params this returns false
        // while the receiver still holds it.
        fileReceiver.setCallback(filePathCallback)
        return fileChooserParams?.let {
            fileChooserOpener.openFileChooser(it, fileReceiver)
        } ?: false
    }
}
