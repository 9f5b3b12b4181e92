/*
 * Base for push navigators that turn typed push parameters into an Android PendingIntent.
 * getPendingIntent builds an AppContextExecutor seeded with the params' intent extras and asks the
 * subclass's execute for a PendingAction. PendingIntentVisitor then maps that action to a
 * PendingIntent. Subclasses use findPathFor to resolve a url through the located Navigator. Any
 * exception along the way is logged and turns into a null result.
 */
package ru.pelraro.util.push.router.navigation

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import java.util.concurrent.TimeUnit
import ru.pelraro.kit.routing.PendingAction
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.data.BaseParams
import ru.pelraro.utils.Locator

internal abstract class PendingIntentNavigator<T : BaseParams>(
    private val context: Context,
    val logger: RedirectLogger
) {

    /**
     * Shared keys for intent extras and the tag strings that NotificationNavigationType wraps.
     */
    companion object {
        const val EXTRA_INTENT_EXTRAS = "intent_extras"
        const val EXTRA_PORTAL_PUSH_CAMPAIGN = "portal_push_campaign"
        const val EXTRA_PORTAL_PUSH_EMAIL = "portal_push_email"
        const val EXTRA_PORTAL_PUSH_BUTTONS = "portal_push_buttons"
        const val EXTRA_PORTAL_PUSH_PATH = "portal_push_path"
        const val EXTRA_PORTAL_PUSH_APP_ID = "portal_push_app_id"
        const val PORTAL_PUSH_BUTTON_NAVIGATION = "portal_push_button_navigation"
        const val CALENDAR_PUSH_NAVIGATION = "calendar_push_navigation"
        const val URL_PUSH_NAVIGATION = "url_push_navigation"
        const val STUB = "extra_stub"
        const val NOT_CLOSABLE_NOTIFICATION_ID: Int = -1
        const val EXTRA_AUTO_CLOSE_NOTIFICATION_ID = "auto_close_notificationId"
        const val EXTRA_PROMOTE_PUSH_TYPE = "push_type"
        const val EXTRA_PUSH_ANALYTIC_OPEN_URL = "EXTRA_PUSH_ANALYTIC_OPEN_URL"
        const val EXTRA_PUSH_MESSAGE_TYPE = "push_message_type"
        const val EXTRA_PUSH_NAVIGATION = "push_navigation"
        const val EXTRA_PUSH_URI = "push_uri"
    }

    abstract fun execute(contextExecutor: AppContextExecutor, data: T): PendingAction?

    // Blocks for at most 8 seconds waiting for the navigator to resolve the url
    protected fun findPathFor(url: String): NavigatorPendingAction {
        // The cast throws ClassCastException if the navigator yields another PendingAction type;
        // getPendingIntent catches it and returns null.
        return Locator.from(context)
            .locate(Navigator::class.java)
            .findPathFor(url).getOrThrow(8, TimeUnit.SECONDS) as NavigatorPendingAction
    }

    fun getPendingIntent(data: T, outerExtra: Bundle): PendingIntent? {
        try {
            // Extras are copied in before execute runs, so the pending action built from this
            // executor carries them; null intentExtras leaves them untouched.
            val executor = AppContextExecutor(context).apply {
                data.intentExtras?.let { extras.putAll(it) }
            }
            val result = execute(executor, data)
            val visitor = PendingIntentVisitor(context, data, outerExtra, logger)
            // A null action from execute skips the visitor and returns null.
            return result?.accept(visitor)
        } catch (e: Exception) {
            logger.log("Something get wrong while getPendingIntent $e")
        }
        return null
    }

}
