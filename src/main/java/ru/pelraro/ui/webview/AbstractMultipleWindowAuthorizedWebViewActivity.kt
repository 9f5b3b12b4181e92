/*
 * Handles requests for a new window by starting a separate MessageAuthorizedWebViewActivity; the
 * window parameters are not used.
 */
package ru.pelraro.ui.webview

import android.content.Intent

abstract class AbstractMultipleWindowAuthorizedWebViewActivity<P, I> : AbstractAuthorizedWebViewActivity<P, I>(), MultipleWebViewPresenter.View
        where P : MultipleWebViewPresenter, I : WebViewInteractor {
    override fun openNewWindow(params: MultipleWebViewPresenter.OpenNewWindowParams) {
        startActivity(Intent(this, MessageAuthorizedWebViewActivity::class.java))
    }
}
