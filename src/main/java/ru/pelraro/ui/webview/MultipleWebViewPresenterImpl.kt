/*
 * Extends the authorized WebView presenter so that JavaScript on the page can open extra windows.
 * initWebView turns on multiple windows after the base setup, and the custom chrome client
 * receives onCreateWindow requests. A request that has a Message and comes from a user gesture
 * stores the Message in the shared MessageContainer and then asks the view to open a new window.
 * Every other request is refused by returning false.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.os.Message
import android.webkit.WebView
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.ui.webview.analytics.WebAnalytics
import ru.pelraro.util.log.Log
import ru.pelraro.webcomponent.chrome.client.WebChromeClientWithFileChooser

/**
 * Implementation of AuthorizedWebViewPresenterImpl which supports multiple windows.
 */
open class MultipleWebViewPresenterImpl(
    context: Context,
    webViewInteractor: WebViewInteractor,
    override val view: MultipleWebViewPresenter.View,
    login: String?,
    url: String,
    universalLinkManager: UniversalLinkManager,
    changeAccount: Boolean,
    private val messageContainer: MessageContainer,
    webAnalytics: WebAnalytics
) : AuthorizedWebViewPresenterImpl(
    context,
    webViewInteractor,
    view,
    login,
    url,
    universalLinkManager,
    changeAccount,
    webAnalytics
), MultipleWebViewPresenter {

    companion object {
        private val LOGGER = Log.getLog("MultipleWebViewPresenterImpl")
    }

    override fun initWebView() {
        super.initWebView()
        LOGGER.i("Configure webview to be able to open additional window")
        webViewInteractor.allowMultipleWindows(true)
    }

    override fun createChromeClient(): WebChromeClientWithFileChooser {
        return MultiWebViewWebChromeClient()
    }

    /**
     * Tries to handle parameters of new window event.
     *
     * Returns true if new window was successfully requested,
     * otherwise returns false.
     */
    private fun handleNewWindowParams(params: MultipleWebViewPresenter.OpenNewWindowParams): Boolean {
        // Only gesture-driven requests are honoured, and returning false tells WebView that no
        // window was created.
        if (params.isUserGesture) {
            // The message is stored before the view is asked to open the window, so it is already
            // in the container when that call starts.
            messageContainer.storeMessage(params.message)
            view.openNewWindow(params)
            return true
        }
        return false
    }

    private inner class MultiWebViewWebChromeClient : WebChromeClientWithFileChooser(view) {

        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            LOGGER.i(
                "Request to open new window was received: " +
                        "isGesture = $isUserGesture, message != null = ${resultMsg != null}"
            )
            // Without a result message there is nothing to hand a new WebView to, so the request
            // is refused.
            if (resultMsg == null) {
                return false
            }
            val params = MultipleWebViewPresenter.OpenNewWindowParams(
                isUserGesture = isUserGesture,
                message = resultMsg
            )
            return handleNewWindowParams(params)
        }

    }

}
