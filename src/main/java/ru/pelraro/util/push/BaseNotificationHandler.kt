package ru.pelraro.util.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * The plain building blocks of the app's notifications: icon, builder in a channel, posting and
 * cancelling through the NotificationManager.
 */
open class BaseNotificationHandler(context: Context) {

    val context: Context = context.applicationContext ?: context

    private val manager: NotificationManagerCompat = NotificationManagerCompat.from(this.context)

    /** The small icon of every notification: the app's own icon. */
    open val smallIcon: Int
        get() = context.applicationInfo.icon

    fun createBuilder(channelId: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(smallIcon)
            .setAutoCancel(true)

    /** Opens the app at its launcher activity, carrying [extras] over. */
    fun createLaunchIntent(requestCode: Int, intent: Intent? = null): PendingIntent {
        val launch = intent
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent().setPackage(context.packageName)
        return PendingIntent.getActivity(
            context, requestCode, launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    @android.annotation.SuppressLint("MissingPermission")
    fun notify(tag: String?, id: Int, builder: NotificationCompat.Builder): Boolean {
        if (!manager.areNotificationsEnabled()) {
            return false
        }
        return try {
            manager.notify(tag, id, builder.build())
            true
        } catch (e: SecurityException) {
            false
        }
    }

    fun cancel(tag: String?, id: Int) {
        manager.cancel(tag, id)
    }
}
