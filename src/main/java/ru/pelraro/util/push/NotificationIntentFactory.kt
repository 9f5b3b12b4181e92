/*
 * Builds the broadcast PendingIntents that notifications fire when dismissed, addressed to
 * ClearStatusBarReceiver. The action says which kind of push was removed, and the extras identify
 * it.
 */
package ru.pelraro.util.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils

/**
 * Intents that notifications fire when the user dismisses them; [ClearStatusBarReceiver]
 * receives them.
 */
object NotificationIntentFactory {

    const val ACTION_CALENDAR_PUSH_REMOVED = "ru.pelraro.util.push.CALENDAR_PUSH_REMOVED"
    const val ACTION_NEW_MAIL_PUSH_REMOVED = "ru.pelraro.util.push.NEW_MAIL_PUSH_REMOVED"
    const val EXTRA_EVENT_UID = "event_uid"
    const val EXTRA_TYPE = "type"
    const val EXTRA_SUBTYPE = "subtype"
    const val EXTRA_PROFILE_ID = "profile_id"
    const val EXTRA_MESSAGE_ID = "message_id"

    @JvmStatic
    fun forCalendarPushRemoval(context: Context, eventUid: String, type: String, subtype: String): PendingIntent? {
        val intent = Intent(context, ClearStatusBarReceiver::class.java)
            .setAction(ACTION_CALENDAR_PUSH_REMOVED)
            .putExtra(EXTRA_EVENT_UID, eventUid)
            .putExtra(EXTRA_TYPE, type)
            .putExtra(EXTRA_SUBTYPE, subtype)
        // PendingIntents are matched on the intent without its extras plus the request code.
        // Hashing the event UID into the request code keeps different events from sharing one
        // intent.
        return PendingIntentCreator.getBroadcast(context, eventUid.hashCode(), intent, PendingIntentUtils.mutabilityFlag())
    }

    @JvmStatic
    fun forNewMailPushRemoval(context: Context, profileId: String, messageId: String): PendingIntent? {
        val intent = Intent(context, ClearStatusBarReceiver::class.java)
            .setAction(ACTION_NEW_MAIL_PUSH_REMOVED)
            .putExtra(EXTRA_PROFILE_ID, profileId)
            .putExtra(EXTRA_MESSAGE_ID, messageId)
        // Keyed by the message id hash, the same number used as the notification id in
        // NotificationHandlerImpl, so each message gets its own dismiss intent.
        return PendingIntentCreator.getBroadcast(context, messageId.hashCode(), intent, PendingIntentUtils.mutabilityFlag())
    }
}
