/*
 * Hosts the password-change web flow by building a ChangePasswordPresenter with this activity as
 * its view. The activity records a cancel event in analytics on back press. The presenter reports
 * success back through setResultCode.
 */
package ru.pelraro.ui.webview

import android.content.Context
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.util.log.Log

@AndroidEntryPoint
class ChangePasswordActivity : Hilt_ChangePasswordActivity(), ChangePassAuthorizedWebViewPresenter.View {

    companion object {
        private val log = Log.getLog("ChangePasswordActivity")
    }

    override fun createPresenter(
        context: Context,
        webViewInteractor: WebViewInteractor,
        login: String?
    ): AuthorizedWebViewPresenter {
        // extraUrl and universalLinkManager come from the superclass. A missing
        // "extra_opened_from" extra gives null, which the presenter passes on to success
        // analytics.
        return ChangePasswordPresenter(
            context,
            webViewInteractor,
            this@ChangePasswordActivity,
            login,
            extraUrl,
            intent.getStringExtra("extra_opened_from"),
            universalLinkManager
        )
    }

    /**
     * Back presses are reported as a cancel here, separately from the presenter's onClose.
     */
    override fun onBackPressed() {
        log.d("Change password cancel")
        MailAppDependencies.analytics(this@ChangePasswordActivity).onChangePasswordCancel()
        super.onBackPressed()
    }

    /**
     * setResult stores the code returned to the caller when this activity finishes.
     */
    override fun setResultCode(resultCode: Int) {
        setResult(resultCode)
    }
}
