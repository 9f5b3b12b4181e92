/*
 * Hosts a payment web page given in the "extra_url" intent extra and connects a
 * PayFromLetterPresenter to it. The presenter calls back into this activity to open a nested
 * payment page, open the barcode scanner, or route a link through the Navigator. Results from the
 * nested payment activity and from the scanner return through onRequestResult and go to the
 * presenter, which then reloads the page or takes the scanned text. onCreate must run before
 * showHelpUrl, because the scanner view is only built there.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import ru.pelraro.dynamicfeature.scanner.ScannerFeatureView
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

@AndroidEntryPoint
class PaymentActivity : Hilt_PaymentActivity<PayFromLetterPresenter, WebViewInteractor>(), PayFromLetterPresenter.View {

    companion object {
        private val log = Log.getLog(PaymentActivity::class.java.simpleName)
    }

    @Inject
    lateinit var messageContainer: MessageContainer
    @Inject
    lateinit var cookieKitFactory: CookieKitFactory
    /**
     * Assigned in onCreate; as a lateinit property, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scannerView: ScannerFeatureView

    /**
     * Fails fast with IllegalArgumentException when the launching intent has no "extra_url", and
     * with a NullPointerException from the !! when interactorAccessor is still null.
     */
    override fun createPresenter(context: Context, webViewInteractor: WebViewInteractor, login: String): PayFromLetterPresenter {

        return PayFromLetterPresenterImpl(this,
                webViewInteractor, this, login,
                intent.getStringExtra("extra_url")
                        ?: throw IllegalArgumentException("Extra url must not be null!"),
                shouldChangeAccount(),
                PaymentInteractorFactoryImpl(
                        InteractorObtainers.forActivity(this),
                        interactorAccessor!!,
                        CommonDataManager.from(this)
                ),
                universalLinkManager,
                messageContainer,
                createWebAnalytics())
    }

    override fun createInteractor(webView: WebView): WebViewInteractorImpl {
        return WebViewInteractorImpl(webView, cookieKitFactory)
    }

    override fun showPaymentUrl(url: String) {
        log.i("Open payment WebView above current one!")
        // Stacks a new instance of this same activity for the given URL, and its result is
        // reported back under QR_PAYMENT_ACTIVITY.
        val intent = Intent(this, PaymentActivity::class.java).apply {
            putExtra("extra_url", url)
        }

        startActivityForRequest(intent, RequestCode.QR_PAYMENT_ACTIVITY)
    }

    override fun showHelpUrl(helpUrl: String?) {
        scannerView.openScanner(RequestCode.OPEN_BARCODE_SCANNER.id(), helpUrl)
    }

    override fun openLink(url: String) {
        log.i("Open link")
        // The Navigator resolves the URL to a pending action, which is observed on the main thread
        // and run with this activity as its context.
        Locator.from(this)
                .locate(Navigator::class.java)
                .findPathFor(url)
                .observe(Schedulers.mainThread(), PendingActionObserver(ActivityContextExecutor(this)))
    }

    override fun onRequestResult(reqCode: RequestCode?, resultCode: Int, intent: Intent?) {
        super.onRequestResult(reqCode, resultCode, intent)
        when (reqCode) {
            // The page is refreshed whatever resultCode the nested payment activity returned.
            RequestCode.QR_PAYMENT_ACTIVITY -> {
                log.i("Handle result code $resultCode from QR payment activity!")
                (presenter as PayFromLetterPresenter).refreshWebView()
            }
            RequestCode.OPEN_BARCODE_SCANNER -> {
                log.i("Got result from scanner! Code = $resultCode, intent is null = ${intent == null}")
                val result = intent?.getStringExtra("scan_result")
                // A missing intent, a missing extra, or text made only of whitespace is logged and
                // not passed to the presenter.
                if (result != null && !result.isBlank()) {
                    (presenter as PayFromLetterPresenter).onBarcodeScanned(result)
                } else {
                    log.w("Result is null or blank!")
                }
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = ScannerFeatureView(this, presenterFactory)
    }
}
