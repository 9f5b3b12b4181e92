/*
 * Passes a custom tab action to CustomTabActionResolver, using the action name from the extras and
 * the target from the intent's data string. CompositeRedirectStrategy tries it first.
 */
package ru.pelraro.util.push.router.redirect

import android.content.Context
import android.content.Intent
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.webcomponent.chrometabs.CustomTabActionResolver

internal class CustomTabRedirect(
    private val context: Context,
    private val actionResolver: CustomTabActionResolver,
    private val logger: RedirectLogger,
) : RedirectStrategy() {

    override fun extraKey(): String {
        return EXTRA_CHROME_TAB_ACTION
    }

    override fun redirect(intent: Intent) {
        val customTabAction = intent.getStringExtra(EXTRA_CHROME_TAB_ACTION)
        val toAction = intent.dataString

        // Both values are required. If either is missing, navigate still reports the intent as
        // handled, but only a log line is written and later strategies are not tried.
        if (customTabAction != null && toAction != null) {
            actionResolver.dispatchAction(context, customTabAction, toAction)
        } else {
            logger.log("No redirect for custom tab action")
        }
    }

    companion object {
        private const val EXTRA_CHROME_TAB_ACTION = "extra_custom_tab_action"
    }
}
