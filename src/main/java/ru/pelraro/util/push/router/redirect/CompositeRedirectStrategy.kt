/*
 * Sends an incoming intent to the first redirect strategy whose extra key it carries, then logs
 * the intent action and the key that handled it.
 */
package ru.pelraro.util.push.router.redirect

import android.content.Context
import android.content.Intent
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.webcomponent.chrometabs.CustomTabActionResolver

internal class CompositeRedirectStrategy(
    context: Context,
    private val logger: RedirectLogger,
) : RedirectAction {

    /**
     * The order matters. Custom tab is checked first, then action intent, then pending intent. A
     * strategy claims the intent once its key is present, even if its redirect only logs.
     */
    private val redirectHandlers = listOf(
        CustomTabRedirect(context, CustomTabActionResolver(), logger),
        ActionIntentRedirect(logger),
        PendingIntentRedirect(logger),
    )

    override fun redirect(intent: Intent) {
        logger.log("uuid: ${intent.action}")

        // The first strategy that accepts the intent handles it
        val handledRedirection = redirectHandlers.firstOrNull { it.navigate(intent) }

        // This logs null when no strategy's key is present.
        logger.log("redirect handled: ${handledRedirection?.extraKey()}")
    }
}
