/*
 * Specializes the authorized web view presenter for password change. Closing is logged and
 * reported as a cancel. Mobile auth success sets RESULT_OK on the view and reports success with
 * the opening source, and only then does the base handling run.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.util.log.Log

class ChangePasswordPresenter(
    context: Context,
    webViewInteractor: WebViewInteractor,
    view: ChangePassAuthorizedWebViewPresenter.View,
    login: String?,
    url: String,
    private val openedFrom: String?,
    universalLinkManager: UniversalLinkManager
) : AuthorizedWebViewPresenterImpl(
    context,
    webViewInteractor,
    view,
    login,
    url,
    universalLinkManager
), ChangePassAuthorizedWebViewPresenter {

    private val log = Log.getLog("ChangePasswordPresenter")

    /**
     * Narrows the inherited view type so setResultCode is reachable; it holds the same object
     * passed to the superclass.
     */
    override val view: ChangePassAuthorizedWebViewPresenter.View = view

    override fun onClose() {
        log.d("Change password cancel")
        MailAppDependencies.analytics(context).onChangePasswordCancel()
        super.onClose()
    }

    override fun onMobileAuthSuccess(url: String) {
        log.d("Mobile auth success after password change")
        // The result code is stored before super runs, so it is already set when the base success
        // handling proceeds.
        view.setResultCode(Activity.RESULT_OK)
        MailAppDependencies.analytics(context).onChangePasswordSuccess(openedFrom)
        super.onMobileAuthSuccess(url)
    }
}
