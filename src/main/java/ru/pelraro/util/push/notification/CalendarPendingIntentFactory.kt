/*
 * Creates the PendingIntents a calendar push notification needs: one for dismissal and one for
 * opening the push. The open path is chosen once, at construction, from the notification-router
 * flag. With the router on, the arguments are packed into CalendarIntentParams for
 * CalendarPendingIntentNavigator. Otherwise a broadcast Intent built from a string action resource
 * carries only the outer extras.
 */
package ru.pelraro.util.push.notification

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle

import com.my.mail.R

import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.util.push.NotificationIntentFactory
import ru.pelraro.util.push.calendar.payload.Payload
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.CalendarPendingIntentNavigator
import ru.pelraro.util.push.router.navigation.data.CalendarIntentParams
import ru.pelraro.utils.Locator

internal class CalendarPendingIntentFactory(
    private val context: Context,
    logger: RedirectLogger
) {

    /**
     * Read once when the factory is built, so later configuration changes do not switch the path
     * of an existing instance.
     */
    private val isNotificationRouterEnabled: Boolean =
        ConfigurationRepository.from(context).configuration.isNotificationRouterEnabled

    /**
     * Created only on first use in the router path; LazyThreadSafetyMode.NONE has no locking, so
     * the first access must not race across threads.
     */
    private val calendarNavigator: CalendarPendingIntentNavigator by lazy(LazyThreadSafetyMode.NONE) {
        CalendarPendingIntentNavigator(context, logger)
    }

    /**
     * Looked up through Locator only when the non-router path first runs.
     */
    private val navigator: Navigator by lazy(LazyThreadSafetyMode.NONE) {
        Locator.from(context).locate(Navigator::class.java)
    }

    /**
     * Dismissal does not depend on the router flag and is built the same way in both modes.
     */
    fun createDeleteIntent(eventUid: String, type: String, subtype: String): PendingIntent? =
        NotificationIntentFactory.forCalendarPushRemoval(context, eventUid, type, subtype)

    fun resolve(
        account: String,
        payload: Payload?,
        eventUrl: String?,
        notificationId: Int,
        requestCode: Int,
        innerExtra: Bundle,
        outerExtra: Bundle
    ): PendingIntent? {
        return if (isNotificationRouterEnabled) {
            val params = CalendarIntentParams(
                account,
                payload,
                eventUrl,
                notificationId,
                requestCode,
                PendingIntentUtils.mutabilityFlag(),
                innerExtra
            )
            calendarNavigator.getPendingIntent(params, outerExtra)
        } else {
            // In this path, account, payload, eventUrl, requestCode and innerExtra are not used;
            // only the outer extras reach the intent, and notificationId serves as the broadcast
            // request code.
            navigator
                .createIntentFromResource(R.string.action_open_calendar_push_receiver)
                .apply { putExtras(outerExtra) }
                .let { intent ->
                    PendingIntentCreator.getBroadcast(
                        context, notificationId, intent, PendingIntentUtils.mutabilityFlag()
                    )
                }
        }
    }
}
