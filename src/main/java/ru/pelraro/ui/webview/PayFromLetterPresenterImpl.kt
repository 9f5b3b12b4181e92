/*
 * Presents a payment page opened from a letter, built on the multi-window presenter. It adds URL
 * handlers whose callbacks come back into this class. Payment status changes update payment meta
 * through CommonDataManager, and attachment and photo requests go to their delegates. A barcode
 * scanner request saves scanner info and shows a help URL. When a scan result arrives later,
 * onBarcodeScanned(result) builds the callback URL from that saved info, and refreshWebView uses
 * its saved postMessage event, so both depend on a scanner request having come first.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import android.net.Uri
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.ui.webview.analytics.WebAnalytics
import ru.pelraro.ui.webview.handler.BarcodeScannerUrlHandler
import ru.pelraro.ui.webview.handler.BaseUrlHandler
import ru.pelraro.ui.webview.handler.OpenAttachUrlHandler
import ru.pelraro.ui.webview.handler.PaymentStatusChangedUrlHandler
import ru.pelraro.ui.webview.handler.ShowPhotosUrlHandler
import ru.pelraro.util.TrustedUrlsMatcher
import ru.pelraro.util.log.Log

class PayFromLetterPresenterImpl(
    activity: Activity,
    webViewInteractor: WebViewInteractor,
    override val view: PayFromLetterPresenter.View,
    login: String,
    url: String,
    shouldChangeActiveAcc: Boolean,
    interactorFactory: PaymentInteractorFactory,
    universalLinkManager: UniversalLinkManager,
    messageContainer: MessageContainer,
    webAnalytics: WebAnalytics
) : MultipleWebViewPresenterImpl(
    activity,
    webViewInteractor,
    view,
    login,
    url,
    universalLinkManager,
    shouldChangeActiveAcc,
    messageContainer,
    webAnalytics
), PayFromLetterPresenter,
    PaymentStatusChangedUrlHandler.ResultReceiver,
    OpenAttachUrlHandler.ResultReceiver,
    ShowPhotosUrlHandler.ResultReceiver,
    BarcodeScannerUrlHandler.ResultReceiver {

    /**
     * Kept from the scanner request until the scan result arrives. refreshPostMessageEvent is
     * optional and decides how refreshWebView reloads.
     */
    private data class BarcodeScannerInfo(
        val callbackUrl: String,
        val targetParamName: String,
        val refreshPostMessageEvent: String?
    )

    /**
     * Null until the first scanner request. Each new request overwrites it, and nothing here
     * clears it.
     */
    private var barcodeScannerInfo: BarcodeScannerInfo? = null

    private val paymentCenterSettings = ConfigurationRepository
        .from(activity).configuration.paymentCenterSettings

    companion object {
        private val LOGGER = Log.getLog("PayFromLetterPresenterImpl")
    }

    private val attachDelegate = PresenterOpenAttachDelegate(
        listener = this,
        interactorFactory = interactorFactory,
        navigator = AttachNavigatorImpl(activity)
    )

    private val showPhotosDelegate = ShowPhotosDelegate(activity, interactorFactory)

    /**
     * A URL counts as trusted when TrustedUrlsMatcher returns any match for it. A new matcher is
     * built on each call.
     */
    private fun isTrustedUrl(url: String): Boolean {
        val matcher = TrustedUrlsMatcher(context)
        return matcher.matchTrustedUrl(url) != null
    }

    override val dataManager: DataManager
        get() = CommonDataManager.from(context)

    override fun load() {
        val interactor = webViewInteractor
        interactor.setDownloadListener()
        super.load()
    }

    override fun onAttachLoadingFinished() {
        attachDelegate.navigateBack()
    }

    /**
     * Keeps the base handlers first and appends the four payment handlers after them, each of
     * which reports back to this presenter.
     */
    override fun createUrlHandlers(): List<UrlHandler> {
        return super.createUrlHandlers().toMutableList().apply {
            add(PaymentStatusChangedUrlHandler(this@PayFromLetterPresenterImpl))
            add(OpenAttachUrlHandler(this@PayFromLetterPresenterImpl))
            add(ShowPhotosUrlHandler(this@PayFromLetterPresenterImpl))
            add(BarcodeScannerUrlHandler(this@PayFromLetterPresenterImpl))
        }
    }

    /**
     * Attachments opened by id always start at position 0.
     */
    override fun openAttach(messageId: String, attachId: String) {
        attachDelegate.loadAttach(
            messageId = messageId,
            attachId = attachId,
            pos = 0
        )
    }

    override fun openAttach(content: MailMessageContent, targetAttachId: String, pos: Int) {
        attachDelegate.openAttachById(content, targetAttachId, pos)
    }

    override fun openAttachInfo(
        content: MailMessageContent,
        targetAttach: AttachInformation,
        pos: Int
    ) {
        attachDelegate.openAttach(content, targetAttach, pos)
    }

    // param is barcode string
    override fun onBarcodeScanned(result: String) {
        // Only the length of the scanned string is logged.
        LOGGER.i("onBarcodeScanned! Result length = ${result.length}")
        val info = barcodeScannerInfo
        if (info == null) {
            LOGGER.e("Saved scanner info not found!")
            return
        }
        // The scanned text is appended as a query parameter named by the saved info. For example,
        // callback /cb?a=1 with targetParamName code and result 123 gives /cb?a=1&code=123, with
        // Uri encoding the value.
        val callbackUrl = Uri.parse(info.callbackUrl)
            .buildUpon()
            .appendQueryParameter(info.targetParamName, result)
            .build()
            .toString()
        // Trusted callbacks stay in the payment WebView through showPaymentUrl, and any other URL
        // goes to view.openLink instead.
        if (isTrustedUrl(callbackUrl)) {
            view.showPaymentUrl(callbackUrl)
            return
        }
        view.openLink(callbackUrl)
    }

    override fun onBarcodeScanned(
        callbackUrl: String,
        targetParamName: String,
        helpUrl: String?,
        refreshPostMessageEvent: String?
    ) {
        // Saved for the later onBarcodeScanned(result) call and for refreshWebView. A null helpUrl
        // is still passed on to the view.
        barcodeScannerInfo = BarcodeScannerInfo(callbackUrl, targetParamName, refreshPostMessageEvent)
        view.showHelpUrl(helpUrl)
    }

    override fun onPaymentStatusChanged(
        messageId: String,
        type: MailPaymentsMeta.Type,
        index: Int,
        newStatus: MailPaymentsMeta.Status
    ) {
        val dataManager = CommonDataManager.from(context)
        // The new status is written straight through the data manager, and nothing in the WebView
        // is reloaded here.
        dataManager.updatePaymentsMeta(messageId, null, null, newStatus, type, index)
    }

    override fun showPhotos(
        messageId: String,
        type: MailPaymentsMeta.Type,
        index: Int,
        photoIndex: Int?
    ) {
        showPhotosDelegate.showPhotosByMessageId(
            messageId = messageId,
            type = type,
            index = index,
            photoIndex = photoIndex
        )
    }

    override fun refreshWebView() {
        LOGGER.i("Checking if we have to refresh current WebView...")
        // The postMessage refresh is used when the scanner request supplied a non-blank event and
        // the setting allows it. Otherwise a full reload happens only if native refresh is
        // enabled, and with neither nothing happens.
        val refreshPostMessageEvent = barcodeScannerInfo?.refreshPostMessageEvent
        if (!refreshPostMessageEvent.isNullOrBlank() && paymentCenterSettings.isPostMessageRefreshEnabled()) {
            LOGGER.i("Refreshing by sending postMessage")
            // The event string is inserted into the script unquoted, so it must already be a valid
            // JavaScript expression, such as a quoted string literal.
            val postMessageJs = "javascript:window.postMessage($refreshPostMessageEvent);"
            try {
                webViewInteractor.loadUrl(postMessageJs)
            } catch (error: RuntimeException) {
                LOGGER.e("Web view init error", error)
                // if we don't have a webview - close
                view.close()
            }
        } else if (paymentCenterSettings.isNativeWebViewRefreshEnabled()) {
            LOGGER.i("Refreshing by full page reloading")
            loadInitialUrl()
        } else {
            LOGGER.i("No refresh!")
        }
    }

    override fun addTrustedParams(uri: Uri): Uri {
        val builder = uri.buildUpon()
        // The flag is added before the base addTrustedParams runs, so a supported barcode scanner
        // appears as mftrs_scanner=1 alongside the base params.
        val attachFeatureFlag = dataManager.isFeatureSupported(MailFeature.BARCODE_SCANNER, context)
        if (attachFeatureFlag) {
            builder.appendQueryParameter("mftrs_scanner", "1")
        }
        return super.addTrustedParams(builder.build())
    }

}
