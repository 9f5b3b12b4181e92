/*
 * Opens shared-mail links in an authorized web view. When ShareMailDeeplinkUnit recognises the
 * URL, it records an analytics event and builds an action that starts AuthorizedWebViewActivity
 * with that URL; any other URL yields null.
 */
package ru.pelraro.logic.navigation.segue

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.deeplink.units.ShareMailDeeplinkUnit
import ru.pelraro.dependencies.ShareMailEntryPoint
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalytics
import ru.pelraro.ui.webview.AuthorizedWebViewActivity

class SharedMailSegue(context: Context) : ContextualSegue(context) {
    private val shareMailAnalytics: ShareMailAnalytics = ShareMailEntryPoint.provideAnalytics(context)
    override fun createPendingAction(url: String): NavigatorPendingAction? {
        val uri = Uri.parse(url)

        return if (ShareMailDeeplinkUnit.isSharedMailLink(context, uri)) {
            // The open event is recorded when the action is created, not when it is carried out.
            shareMailAnalytics.onMailOpened()
            StartActivityPendingAction(
                context,
                Intent(context, AuthorizedWebViewActivity::class.java)
                    .putExtra("extra_url", url),
                NavigatorPendingAction.OpenMethod.WEBVIEW
            )
        } else {
            null
        }
    }

}
