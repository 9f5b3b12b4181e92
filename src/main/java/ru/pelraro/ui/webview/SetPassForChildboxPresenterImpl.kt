/*
 * Presenter for the child mailbox password page. It adds analytics and result handling on top of
 * the authorized web view presenter: closing reports a cancel, and a successful mobile auth marks
 * the result as OK and records success.
 */
package ru.pelraro.ui.webview

import android.accounts.Account
import android.app.Activity.RESULT_OK
import android.content.Context

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.util.log.Log

class SetPassForChildboxPresenterImpl(context: Context, webViewInteractor: WebViewInteractor, override val view: SetPassForChildboxPresenter.View,
                                      login: String?, url: String, universalLinkManager: UniversalLinkManager,
                                      private val dataManager: CommonDataManager) :
        AuthorizedWebViewPresenterImpl(context, webViewInteractor, view, login, url,
                universalLinkManager), SetPassForChildboxPresenter {

    private val log = Log.getLog(javaClass.simpleName)

    override fun onClose() {
        log.d("Setting password for childbox cancel")
        MailAppDependencies.analytics(context).onSetChildboxPasswordCancel()
        super.onClose()
    }

    override fun onMobileAuthSuccess(url: String) {
        log.d("Setting password for childbox is successful. Mobile auth success after password change")
        // The OK result and the analytics event are set before super.onMobileAuthSuccess, so they
        // are in place whatever the base handling does afterwards.
        view.setPasswordResult(RESULT_OK)
        MailAppDependencies.analytics(context).onSetChildBoxPasswordSuccess()
        // Updates a user-data key on the account of the current active login through the account
        // manager wrapper.
        Authenticator.getAccountManagerWrapper(context)
                .setUserData(Account(dataManager.activeLogin, "com.my.mail"), "account_key_parent_control_can_disable",
                        "null")
        super.onMobileAuthSuccess(url)
    }
}
