package ru.pelraro.util.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import ru.pelraro.portal.app.adapter.notifications.handler.PortalNotificationsHandler
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings

/**
 * Shows the pushes of portal apps. Each app posts into its own channel (see
 * PortalNotificationsSettings.getChannelId); a push for an app whose notifications are off is
 * dropped. Tapping the notification opens its deep link, else its open url, else the app.
 * The settings are asked for on each push: the kit registers them after this handler is built.
 */
class PortalNotificationsHandlerImpl(
    context: Context,
    private val settingsProvider: () -> PortalNotificationsSettings
) : BaseNotificationHandler(context),
    PortalNotificationsHandler {

    override fun handlePush(
        app: String?,
        title: String?,
        body: String?,
        deepLink: String?,
        buttons: List<*>?,
        notificationId: Int?,
        pushCampaign: String?,
        emailFromPush: String?,
        imgUrl: String?,
        imgType: String?,
        langFilter: String?,
        openUrl: String?,
        summaryTextFromPayload: String?
    ) {
        if (app.isNullOrEmpty() || (title.isNullOrEmpty() && body.isNullOrEmpty())) {
            return
        }
        val settings = settingsProvider()
        if (!settings.isEnabledForApp(app)) {
            return
        }
        val id = notificationId ?: (app + title + body).hashCode()
        val builder = createBuilder(settings.getChannelId(app))
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(createLaunchIntent(id, createOpenIntent(deepLink?.takeIf { it.isNotEmpty() } ?: openUrl)))
        val style = NotificationCompat.BigTextStyle().bigText(body)
        if (!summaryTextFromPayload.isNullOrEmpty()) {
            style.setSummaryText(summaryTextFromPayload)
        }
        builder.setStyle(style)
        notify(app, id, builder)
    }

    /** A link opens inside the app when it can handle it; null leaves the launcher intent. */
    private fun createOpenIntent(link: String?): Intent? {
        if (link.isNullOrEmpty()) {
            return null
        }
        return Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .takeIf { it.resolveActivity(context.packageManager) != null }
            ?: Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
