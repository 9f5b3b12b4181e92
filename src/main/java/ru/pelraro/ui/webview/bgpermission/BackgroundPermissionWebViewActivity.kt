/*
 * Supplies an authorized web view screen whose presenter is
 * BackgroundPermissionWebViewPresenterImpl. The activity passes itself as that presenter's view.
 * Only createPresenter is overridden, so the rest of the screen's behavior comes from
 * AuthorizedWebViewActivity.
 */
package ru.pelraro.ui.webview.bgpermission

import android.content.Context
import ru.pelraro.ui.webview.AuthorizedWebViewActivity
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.WebViewInteractor

class BackgroundPermissionWebViewActivity : AuthorizedWebViewActivity() {

    override fun createPresenter(
            context: Context,
            webViewInteractor: WebViewInteractor,
            login: String?,
    ): AuthorizedWebViewPresenter {
        // Only the presenter differs from the base activity; extraUrl and universalLinkManager are
        // passed through unchanged.
        return BackgroundPermissionWebViewPresenterImpl(
                context,
                webViewInteractor,
                this,
                login,
                extraUrl,
                universalLinkManager
        )
    }
}
