/*
 * Builds the WebViewUpdateDialogCreator service from error analytics backed by the app analytics
 * and a link provider bound to the application. Unlike the dialog in SetUpWebView, this one
 * reports errors through real analytics.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.webview.WebViewErrorAnalyticsImpl
import ru.pelraro.ui.webview.WebViewLinkProviderImpl
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import ru.pelraro.webcomponent.utils.WebViewUpdateDialogCreatorImpl

class SetUpWebViewUpdateDialogCreator : SetUpServiceLazy<WebViewUpdateDialogCreator>(WebViewUpdateDialogCreator::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): WebViewUpdateDialogCreator {
        return WebViewUpdateDialogCreatorImpl(
                WebViewErrorAnalyticsImpl(MailAppDependencies.analytics(application)),
                WebViewLinkProviderImpl(application))
    }
}
