package ru.pelraro.util.push.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import ru.pelraro.util.push.router.handler.UrlRouteHandler
import ru.pelraro.util.push.router.redirect.CompositeRedirectStrategy

/**
 * Receives a tap on a push notification or one of its buttons (see BaseMapper): closes the
 * notification named by "auto_close_notificationId" and hands the intent to the redirect
 * strategies, then finishes.
 */
class RedirectActivity : Activity() {

    private val logger = RedirectLogger()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
        finish()
    }

    private fun handle(intent: Intent?) {
        if (intent == null) return
        redirect(this, intent, logger)
    }

    companion object {
        /**
         * Closes the notification, lets the handler of the intent's navigation type see it, then
         * hands it to the first redirect strategy whose extra it carries.
         */
        internal fun redirect(context: Context, intent: Intent, logger: RedirectLogger) {
            val notificationId = intent.getIntExtra("auto_close_notificationId", -1)
            if (notificationId != -1) {
                NotificationManagerCompat.from(context).cancel(notificationId)
            }
            try {
                val appContext = context.applicationContext ?: context
                listOf(UrlRouteHandler(appContext, logger))
                    .firstOrNull { it.canHandle(intent) }
                    ?.handle(intent)
                CompositeRedirectStrategy(appContext, logger).redirect(intent)
            } catch (e: Exception) {
                logger.error("Redirect failed", e)
            }
        }
    }
}
