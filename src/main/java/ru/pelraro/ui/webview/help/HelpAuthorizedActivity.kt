/*
 * Help screen activity that reuses everything from its parent and only changes presenter creation,
 * so the given login reaches HelpPresenterImpl instead of null.
 */
package ru.pelraro.ui.webview.help

import android.content.Context
import ru.pelraro.ui.webview.WebViewInteractor

class HelpAuthorizedActivity : HelpNonAuthorizedActivity() {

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
            login,
            universalLinkManager,
        )
    }
}
