/*
 * Base for mappers that build the Intent wrapped inside a notification PendingIntent. Background
 * intents target RedirectReceiver and UI intents target RedirectActivity. The overloads that take
 * a notification id and navigation type also stamp the shared routing extras. Subclasses pick the
 * target and add their own extras.
 */
package ru.pelraro.util.push.router.mapper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import ru.pelraro.util.push.router.RedirectActivity
import ru.pelraro.util.push.router.RedirectReceiver
import ru.pelraro.util.push.router.navigation.NotificationNavigationType
import java.util.UUID

abstract class BaseMapper<T>(protected val context: Context) : PendingIntentMapper<T> {

    private fun populateBaseIntent(
        intent: Intent,
        notificationId: Int,
        type: NotificationNavigationType
    ) {
        // A random action makes every intent unequal under Intent.filterEquals, so PendingIntents
        // sharing a request code are not matched to one another and do not reuse stale extras.
        intent.action = UUID.randomUUID().toString()
        intent.putExtra("auto_close_notificationId", notificationId)
        intent.putExtra("push_navigation", type.type)
    }

    protected fun getBackgroundPushIntent(
        notificationId: Int,
        type: NotificationNavigationType
    ): Intent {
        return getBackgroundPushIntent().also { populateBaseIntent(it, notificationId, type) }
    }

    protected fun getUiPushIntent(
        notificationId: Int,
        type: NotificationNavigationType
    ): Intent {
        return getUiPushIntent().also { populateBaseIntent(it, notificationId, type) }
    }

    /**
     * The no-argument builders add no action and no routing extras; callers must add whatever the
     * receiving side reads.
     */
    protected fun getBackgroundPushIntent(): Intent {
        return Intent(context, RedirectReceiver::class.java)
    }

    protected fun getUiPushIntent(): Intent {
        return Intent(context, RedirectActivity::class.java)
    }

    /**
     * Stores the given PendingIntent, which may be null, under EXTRA_PENDING_INTENT alongside the
     * routing extras.
     */
    protected fun getUiPushIntent(
        type: NotificationNavigationType,
        notificationId: Int,
        pendingIntent: PendingIntent?
    ): Intent = Intent(context, RedirectActivity::class.java).also {
        populateBaseIntent(it, notificationId, type)
        it.putExtra(EXTRA_PENDING_INTENT, pendingIntent)
    }

    companion object {
        const val EXTRA_PENDING_INTENT = "extra_pending_intent"
    }
}
