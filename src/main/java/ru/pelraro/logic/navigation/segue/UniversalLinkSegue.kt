/*
 * Resolves a universal link through UniversalLinkManager and wraps the resulting portal URI in an
 * OpenPortalDeepLinkAction; when the manager returns null, no action is created.
 */
package ru.pelraro.logic.navigation.segue

import android.content.Context
import android.net.Uri
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.OpenPortalDeepLinkAction
import ru.pelraro.logic.universallink.UniversalLinkManager

class UniversalLinkSegue(context: Context, private val universalLinkManager: UniversalLinkManager): ContextualSegue(context) {

    override fun createPendingAction(url: String): NavigatorPendingAction? {
        val universalUri = Uri.parse(url)
        val portalUri = universalLinkManager.resolve(universalUri)
        return if (portalUri != null) OpenPortalDeepLinkAction(context, portalUri) else null
    }
}
