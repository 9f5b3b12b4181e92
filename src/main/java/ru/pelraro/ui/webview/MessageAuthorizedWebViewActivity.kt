/*
 * Web view activity for message pages. It supplies a MessageAuthorizedWebViewPresenterImpl built
 * with the injected MessageContainer, the account-change flag and web analytics.
 */
package ru.pelraro.ui.webview

import android.content.Context
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MessageAuthorizedWebViewActivity : Hilt_MessageAuthorizedWebViewActivity() {

    /**
     * Set by Hilt injection; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var messageContainer: MessageContainer

    override fun createPresenter(
        context: Context,
        webViewInteractor: WebViewInteractor,
        login: String?
    ): AuthorizedWebViewPresenter {
        return MessageAuthorizedWebViewPresenterImpl(
            context,
            webViewInteractor,
            this@MessageAuthorizedWebViewActivity,
            login,
            universalLinkManager,
            shouldChangeAccount(),
            messageContainer,
            createWebAnalytics()
        )
    }
}
