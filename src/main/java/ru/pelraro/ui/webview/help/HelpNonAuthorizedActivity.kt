/*
 * Help web view screen that builds a WebViewInteractorImpl and a HelpPresenterImpl with no login,
 * and reports the ads opt-in back to its caller as an activity result.
 */
package ru.pelraro.ui.webview.help

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl

open class HelpNonAuthorizedActivity :
    AbstractAuthorizedWebViewActivity<HelpPresenter, WebViewInteractor>(), HelpPresenter.View {

    override fun createInteractor(webView: WebView): WebViewInteractorImpl {
        return WebViewInteractorImpl(webView)
    }

    override fun createPresenter(
        context: Context,
        webViewInteractor: WebViewInteractor,
        login: String?,
    ): HelpPresenterImpl {
        return HelpPresenterImpl(
            context,
            webViewInteractor,
            this,
            extraUrl,
            null,
            universalLinkManager,
        )
    }


    /**
     * A back press goes to the presenter instead of closing the screen; leaving happens through
     * goBack.
     */
    override fun onBackPressed() {
        presenter.refresh()
    }

    override fun setSendMeAds(sendMeAds: Boolean) {
        // Each toggle replaces the result, so the caller sees the last send_me_ads value with
        // RESULT_OK.
        val intent = Intent()
        intent.putExtra("send_me_ads", sendMeAds)
        setResult(RESULT_OK, intent)
    }

    override fun goBack() {
        super.onBackPressed()
    }
}
