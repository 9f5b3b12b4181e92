/*
 * Resolves a portal push's deeplink through the base class's navigator lookup and creates a
 * pending action with the push's request code and flags. An exception thrown by the lookup is
 * caught in getPendingIntent, which then returns null.
 */
package ru.pelraro.util.push.router.navigation

import android.content.Context
import ru.pelraro.kit.routing.PendingAction
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.data.PortalIntentParams

internal class PortalPendingIntentNavigator(
    context: Context,
    logger: RedirectLogger
) : PendingIntentNavigator<PortalIntentParams>(context, logger) {
    override fun execute(contextExecutor: AppContextExecutor, data: PortalIntentParams): PendingAction? {
        logger.log("portal navigator", "deeplink: ${data.deeplink} and navigation type = ${data.navigationType}")
        return findPathFor(data.deeplink).createPendingAction(contextExecutor, data.requestCode, data.flags)
    }
}
