/*
 * Supplies the web view screen with its presenter and web view wrapper, and carries out the
 * authentication requests that the presenter sends back. The presenter receives this activity as
 * its view, and the interactor wraps the given WebView together with the injected cookie kit
 * factory. Authentication messages arrive through AuthMessageCallback. They are handled in a
 * GlobalScope coroutine: the chosen login strategy authenticates, and its result goes to the
 * shared auth delegate.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.webkit.WebView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.pelraro.auth.AuthMessageCallback
import ru.pelraro.auth.AuthStrategy
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.MailAccount
import ru.pelraro.auth.Message
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.util.log.Log

@AndroidEntryPoint
open class AuthorizedWebViewActivity : Hilt_AuthorizedWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor>(),
    AuthMessageCallback {
    private val log = Log.getLog("AuthorizedWebViewActivity")
    /**
     * Receives the authentication result; its accountType also becomes the account type of the
     * MailAccount built in onMessageHandle.
     */
    private val authDelegate = BaseAuthDelegate<Any>()

    @Inject
    lateinit var cookieKitFactory: CookieKitFactory

    /**
     * Passes this activity as the presenter's view. The presenter registers its own context as
     * message callback only if that context implements AuthMessageCallback.
     */
    override fun createPresenter(
        context: Context,
        webViewInteractor: WebViewInteractor,
        login: String?
    ): AuthorizedWebViewPresenter {
        return AuthorizedWebViewPresenterImpl(
            context,
            webViewInteractor,
            this,
            login,
            extraUrl,
            universalLinkManager,
            shouldChangeAccount(),
            createWebAnalytics()
        )
    }

    /**
     * cookieKitFactory is lateinit, so injection must have happened before the base class calls
     * this.
     */
    override fun createInteractor(webView: WebView): WebViewInteractor {
        return WebViewInteractorImpl(webView, cookieKitFactory)
    }

    /**
     * The bundle keys "authAccount" and "extra_bundle" are the ones the presenter writes in
     * onMobileAuthSuccess. A missing, empty or blank account only logs a warning, and no
     * authentication runs.
     */
    override fun onMessageHandle(message: Message) {
        GlobalScope.launch {
            val account = message.bundle.getString("authAccount")?.takeIf { !it.isNullOrBlank() }
            if (account != null) {
                val strategy: AuthStrategy =
                    Authenticator.createStrategyForLogin(this@AuthorizedWebViewActivity, account)
                val extraData = strategy.authenticate(
                    this@AuthorizedWebViewActivity,
                    MailAccount(account, authDelegate.accountType),
                    message.bundle.getBundle("extra_bundle")
                )
                // Records in the strategy's result bundle which login asked for authentication,
                // before the delegate receives it.
                extraData.putString("extra_account_requested_auth", account)
                authDelegate.onAuthSucceeded(this@AuthorizedWebViewActivity, extraData)
            } else {
                log.w("Account is null or blank")
            }
        }
    }

    companion object
}
