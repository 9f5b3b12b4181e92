/*
 * Opens a window that a web page asked for by taking the Message stored earlier in the
 * MessageContainer and attaching this presenter's WebView to it. The override of loadUrlWithCookie
 * loads no URL. Instead it removes the stored message, passes its WebViewTransport to the
 * interactor and sends the message so the requesting WebView can finish creating the window. A
 * missing or wrong message ends in onClose, and a RuntimeException closes the view. The window
 * also closes when the page closes it through the chrome client.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.webkit.WebView
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.ui.webview.analytics.WebAnalytics
import ru.pelraro.util.log.Log
import ru.pelraro.webcomponent.chrome.client.WebChromeClientWithFileChooser

// Shows a window created by the web page from the Message stored in the MessageContainer.
class MessageAuthorizedWebViewPresenterImpl(
    context: Context,
    webViewInteractor: WebViewInteractor,
    view: AuthorizedWebViewPresenter.View,
    login: String?,
    universalLinkManager: UniversalLinkManager,
    changeAccount: Boolean,
    private val messageContainer: MessageContainer,
    webAnalytics: WebAnalytics
) : AuthorizedWebViewPresenterImpl(
    context,
    webViewInteractor,
    view,
    login,
    "messageUrl",
    universalLinkManager,
    changeAccount,
    webAnalytics
) {

    companion object {
        private val LOGGER = Log.getLog("MessageAuthorizedWebViewPresenterImpl")
    }

    override fun createChromeClient(): WebChromeClientWithFileChooser {
        return CustomWebChromeClient()
    }

    override fun loadUrlWithCookie() {
        try {
            // takeMessage empties the container, so a second call here would find nothing and
            // close the window.
            openStoredMessage()
        } catch (error: RuntimeException) {
            LOGGER.e("Web view init error on load url with cookie", error)
            // if we don't have a webview - close
            view.close()
        }
    }

    private fun openStoredMessage() {
        val message = messageContainer.takeMessage()
        if (message == null) {
            LOGGER.w("Message is NULL in the container")
            onClose()
            return
        }
        // Any obj that is not a WebView.WebViewTransport, including null, is handled the same as a
        // missing message.
        val transport = message.obj as? WebView.WebViewTransport
        if (transport == null) {
            LOGGER.w("Transport appeared to be NULL or not WebViewTransport")
            onClose()
            return
        }
        webViewInteractor.setWebViewTransport(transport)
        message.sendToTarget()
        LOGGER.i("Message is sent to target")
    }

    private inner class CustomWebChromeClient : WebChromeClientWithFileChooser(view) {

        override fun onCloseWindow(window: WebView?) {
            LOGGER.i("Web chrome client called onCloseWindow")
            onClose()
        }
    }
}
