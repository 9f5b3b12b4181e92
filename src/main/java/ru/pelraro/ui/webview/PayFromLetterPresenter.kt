package ru.pelraro.ui.webview

import ru.pelraro.logic.content.DataManagerProvider

/**
 * Presenter for paying from a letter inside a WebView.
 */
interface PayFromLetterPresenter : MultipleWebViewPresenter, DataManagerProvider, AttachInfoLoadingListener {

    fun onBarcodeScanned(result: String)

    fun refreshWebView()

    interface View : MultipleWebViewPresenter.View {

        fun showPaymentUrl(url: String)

        fun showHelpUrl(helpUrl: String?)

    }

}
