package ru.pelraro.portal.app.adapter.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import ru.pelraro.util.log.Logger

/**
 * Creates and reads the notification channels of portal apps (Android O and later).
 */
@RequiresApi(Build.VERSION_CODES.O)
class PortalNotificationsChannelsManagerImpl(
    context: Context,
    private val logger: Logger
) {
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Creates the channel, or updates its name when it exists; importance is kept as the user set it. */
    fun createChannel(
        channelId: String,
        name: String,
        importance: Int,
        isSoundEnabled: Boolean = true,
        isVibrationEnabled: Boolean = true
    ) {
        val channel = NotificationChannel(channelId, name, importance).apply {
            if (!isSoundEnabled) setSound(null, null)
            enableVibration(isVibrationEnabled)
        }
        notificationManager.createNotificationChannel(channel)
        logger.info("Notification channel $channelId created")
    }

    fun hasChannel(channelId: String): Boolean = notificationManager.getNotificationChannel(channelId) != null

    /** False when the user turned the channel off. A missing channel counts as enabled. */
    fun isChannelEnabled(channelId: String): Boolean {
        val channel = notificationManager.getNotificationChannel(channelId) ?: return true
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    fun deleteChannel(channelId: String) {
        notificationManager.deleteNotificationChannel(channelId)
    }
}
