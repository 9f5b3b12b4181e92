/*
 * Resolves a url push's url through the navigator lookup, waiting up to eight seconds, and builds
 * a pending action with the push's request code and flags. Exceptions fall through to
 * getPendingIntent, which returns null.
 */
package ru.pelraro.util.push.router.navigation

import android.content.Context
import ru.pelraro.kit.routing.PendingAction
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.data.UrlIntentParams

internal class UrlPendingIntentNavigator(
    context: Context,
    logger: RedirectLogger
) : PendingIntentNavigator<UrlIntentParams>(context, logger) {
    override fun execute(contextExecutor: AppContextExecutor, data: UrlIntentParams): PendingAction? {
        logger.log("url navigator", "execute ${data.url}")
        return findPathFor(data.url).createPendingAction(contextExecutor, data.requestCode, data.flags)
    }
}
