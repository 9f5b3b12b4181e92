/*
 * Fires a PendingIntent stored in the intent extras. CompositeRedirectStrategy tries this strategy
 * last.
 */
package ru.pelraro.util.push.router.redirect

import android.app.PendingIntent
import android.content.Intent
import ru.pelraro.util.push.router.RedirectLogger

internal class PendingIntentRedirect(
    private val logger: RedirectLogger,
) : RedirectStrategy() {

    override fun extraKey(): String {
        return EXTRA_PENDING_INTENT
    }

    override fun redirect(intent: Intent) {
        val pendingIntent: PendingIntent? = intent.getParcelableExtra(EXTRA_PENDING_INTENT)
        logger.log("PendingIntent: $pendingIntent")

        // If the extra holds null, send is skipped and only the null is logged.
        pendingIntent?.send()
    }

    companion object {
        private const val EXTRA_PENDING_INTENT = "extra_pending_intent"
    }
}
