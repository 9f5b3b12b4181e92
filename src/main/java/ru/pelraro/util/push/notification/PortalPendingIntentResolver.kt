/*
 * Builds the PendingIntent fired when a portal push or one of its buttons is tapped. When the
 * configuration enables the notification router, resolve adds query parameters taken from the
 * outer extras to the deep link and hands the result to a lazily created
 * PortalPendingIntentNavigator. Otherwise it falls back to a broadcast intent that the Navigator
 * builds from an action string resource. The router flag is read once, when the resolver is
 * constructed.
 */
package ru.pelraro.util.push.notification

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.annotation.StringRes
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.portal.app.adapter.notifications.PortalPushButton
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.NotificationNavigationType
import ru.pelraro.util.push.router.navigation.PortalPendingIntentNavigator
import ru.pelraro.util.push.router.navigation.data.PortalIntentParams
import ru.pelraro.utils.Locator

class PortalPendingIntentResolver(
    private val context: Context,
    private val logger: RedirectLogger
) {
    /**
     * Both lazies use LazyThreadSafetyMode.NONE, so they are created without locking and the
     * resolver should be used from a single thread.
     */
    private val portalNavigator by lazy(LazyThreadSafetyMode.NONE) {
        PortalPendingIntentNavigator(context, logger)
    }

    private val navigator by lazy(LazyThreadSafetyMode.NONE) {
        Locator.from(context).locate(Navigator::class.java)
    }

    fun resolve(
        deepLink: String,
        buttons: List<PortalPushButton>?,
        @StringRes actionResourceId: Int,
        type: NotificationNavigationType,
        notificationId: Int,
        requestCode: Int,
        innerExtra: Bundle,
        outerExtra: Bundle
    ): PendingIntent? {
        return if (isNotificationRouterEnabled) {
            var uri = Uri.parse(deepLink)

            // Defaults to -1 when the extras carry no auto-close id, and that -1 is then appended
            // as it is.
            val autoCloseNotificationId = outerExtra.getInt("auto_close_notificationId", -1)
            if (outerExtra.containsKey("portal_push_app_id") || uri.path != null) {
                val pushId = outerExtra.getString("portal_push_campaign")
                val email = outerExtra.getString("portal_push_email")
                if (email != null) {
                    uri = uri.buildUpon().appendQueryParameter("email", email).build()
                }

                // Only the first button whose url equals the raw deep link counts; for example, a
                // matching button with keepNotification false and an auto-close id of 7 adds
                // notification_id=7 to the link.
                val button = buttons?.find { it.url == deepLink }
                if (button != null && !button.keepNotification) {
                    uri = uri.buildUpon().appendQueryParameter("notification_id", autoCloseNotificationId.toString()).build()
                }
            }

            val urlWithParams = uri.toString()
            val flags = PendingIntentUtils.mutabilityFlag()
            val portalIntentParams = PortalIntentParams(urlWithParams, buttons, notificationId, requestCode, flags, innerExtra, type)
            portalNavigator.getPendingIntent(portalIntentParams, outerExtra)

        } else {
            // In this fallback the notificationId doubles as the broadcast request code, and the
            // outer extras travel on the intent itself.
            val intent = navigator.createIntentFromResource(actionResourceId).putExtras(outerExtra)
            PendingIntentCreator.getBroadcast(context, notificationId, intent, PendingIntentUtils.mutabilityFlag())
        }
    }

    val isNotificationRouterEnabled: Boolean =
        ConfigurationRepository.from(context).configuration.isNotificationRouterEnabled

    companion object {
        const val PORTAL_URL_REQUEST_ID = 1
        const val PORTAL_ACTION_REQUEST_ID = 2
    }
}
