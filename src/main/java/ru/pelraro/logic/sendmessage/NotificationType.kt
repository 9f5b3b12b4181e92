package ru.pelraro.logic.sendmessage

import android.app.Notification
import android.content.Context

/**
 * State of a message being sent, as the sending notification and snack bar show it. SENT has no
 * notification of its own: a sent message's notification is cancelled.
 */
enum class NotificationType(private val builder: NotificationBuilder?) {
    WAITING(NotificationBuilderWaitingType()),
    SENDING(NotificationBuilderSendingType()),
    SENT(null),
    ERROR(NotificationBuilderErrorType()),
    SKIPPABLE_ERROR(NotificationBuilderErrorType()),
    OUTDATED(NotificationBuilderOutdatedType()),
    LOGOUT(NotificationBuilderErrorType());

    /**
     * Builds this state's notification for the message; notificationId doubles as the group of
     * the notification's action intents.
     */
    fun buildNotification(
        context: Context,
        header: NotificationHeader,
        notificationContext: NotificationContext,
        notificationId: Int
    ): Notification {
        val builder = checkNotNull(builder) { "No notification for $name" }
        return builder.build(context, this, header, notificationContext, notificationId)
    }
}
