/*
 * Web screen for setting a password on a child mailbox. The presenter drives the page and reports
 * the outcome through setPasswordResult, which becomes this activity's result.
 */
package ru.pelraro.ui.webview

import android.content.Context

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log

class SetPassForChildboxActivity : AuthorizedWebViewActivity(), SetPassForChildboxPresenter.View {

    private val log = Log.getLog(javaClass.simpleName)

    override fun createPresenter(context: Context, webViewInteractor: WebViewInteractor, login: String?): AuthorizedWebViewPresenter = SetPassForChildboxPresenterImpl(context, webViewInteractor, this,
            login, extraUrl, universalLinkManager, CommonDataManager.from(context))

    override fun setPasswordResult(resultCode: Int) {
        setResult(resultCode)
    }

    override fun onBackPressed() {
        log.d("Setting password for childbox cancel")
        // A back press counts as cancelling, so the cancel event is sent before the default back
        // handling runs.
        MailAppDependencies.analytics(this).onSetChildboxPasswordCancel()
        super.onBackPressed()
    }
}
