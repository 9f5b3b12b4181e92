/*
 * Extension helpers that turn a calendar push and the remote configuration into notification
 * decisions. They cover the snooze delay, the snooze action with its broadcast, the gating of tap
 * actions, and whether to notify or offer snooze at all. Each helper reads the current
 * configuration on every call and switches on the push type. The last helper rebuilds a push from
 * WorkManager Data by parsing its JSON and then round-tripping it through a Parcel.
 */
package ru.pelraro.util.push.notification

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

import androidx.core.app.NotificationCompat
import androidx.work.Data

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.my.mail.R
import kotlinx.parcelize.parcelableCreator

import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.push.calendar.Action
import ru.pelraro.util.push.calendar.CalendarAction
import ru.pelraro.util.push.calendar.CalendarNotificationPush
import ru.pelraro.util.push.calendar.Type
import ru.pelraro.util.push.notification.snooze.SnoozeBroadcastReceiver

/**
 * NO_DELAY is returned for UNKNOWN pushes, and NO_ICON, passed as the icon resource, gives the
 * snooze action no icon.
 */
private const val NO_DELAY = 0L
private const val NO_ICON = 0

/**
 * Returns the configured snooze delay in minutes, widened from Int to Long; for example, a
 * configured 10 becomes 10L. The else branch covers UNKNOWN.
 */
internal fun CalendarNotificationPush.getDelay(configRepo: ConfigurationRepository): Long {
    val config = configRepo.configuration.calendarNotificationConfig
    return when (type) {
        Type.REMINDER -> config.reminderNotification.snoozeDelayMinutes.toLong()
        Type.REMINDER_WITH_CALL -> config.reminderWithCallNotification.snoozeDelayMinutes.toLong()
        Type.REMINDER_ML -> config.mlNotification.snoozeDelayMinutes.toLong()
        else -> NO_DELAY
    }
}

/**
 * Builds a snooze button whose broadcast goes to SnoozeBroadcastReceiver, carrying the
 * notification id and the push itself.
 */
internal fun CalendarNotificationPush.getSnoozeAction(context: Context, notificationId: Int): NotificationCompat.Action {
    val intent = Intent(context, SnoozeBroadcastReceiver::class.java).apply {
        action = context.getString(R.string.action_snooze_calendar_push_receiver)
        putExtra("auto_close_notificationId", notificationId)
        // The cast requires the push to be Parcelable; a non-Parcelable push would throw
        // ClassCastException here.
        putExtra("calendar_notification_push", this@getSnoozeAction as Parcelable)
    }
    // Using notificationId as the request code gives each notification its own PendingIntent
    // instead of one shared across notifications.
    val pendingIntent = PendingIntentCreator.getBroadcast(
        context, notificationId, intent, PendingIntentUtils.mutabilityFlag()
    )
    // Only REMINDER gets the long label; all other types share the short one.
    val title = when (type) {
        Type.REMINDER -> context.getString(R.string.snooze_notification_action_long)
        Type.REMINDER_WITH_CALL,
        Type.REMINDER_ML,
        Type.UNKNOWN -> context.getString(R.string.snooze_notification_action_short)
    }

    return NotificationCompat.Action(NO_ICON, title, pendingIntent)
}

/**
 * Only MESSAGE actions can be switched off by configuration; attachment, URL and unknown actions
 * are always allowed.
 */
internal fun CalendarAction.isEnabled(actionsConfig: Configuration.CalendarNotificationConfig.Actions): Boolean {
    return when (action) {
        Action.MESSAGE -> actionsConfig.openMessage.isEnabled
        Action.ATTACH,
        Action.URL,
        Action.UNKNOWN -> true
    }
}

internal fun CalendarNotificationPush.isNotifyEnabled(configRepo: ConfigurationRepository): Boolean {
    val config = configRepo.configuration.calendarNotificationConfig
    return when (type) {
        Type.REMINDER -> config.reminderNotification.isEnabled
        Type.REMINDER_WITH_CALL -> config.reminderWithCallNotification.isEnabled
        Type.REMINDER_ML -> config.mlNotification.isEnabled
        // Unlike the snooze and icon checks, an UNKNOWN type is notified by default.
        Type.UNKNOWN -> true
    }
}

/**
 * The snooze button is offered per type from configuration and never for UNKNOWN pushes.
 */
internal fun CalendarNotificationPush.isSnoozeActionEnabled(configRepo: ConfigurationRepository): Boolean {
    val config = configRepo.configuration.calendarNotificationConfig
    return when (type) {
        Type.REMINDER -> config.reminderNotification.isSnoozeEnabled
        Type.REMINDER_WITH_CALL -> config.reminderWithCallNotification.isSnoozeEnabled
        Type.REMINDER_ML -> config.mlNotification.isSnoozeEnabled
        Type.UNKNOWN -> false
    }
}

/**
 * Returns null when the key is absent. Gson throws on a string that is not valid JSON. The JSON
 * holds the push's lazy values, which Gson cannot read back, and Gson fills the fields without the
 * constructor, which leaves them (and the profile id) unset: they are skipped, and the push is
 * built again through its parcel, whose creator calls the constructor.
 */
internal fun Data.toCalendarNotificationPush(): CalendarNotificationPush? {
    val pushString = getString("calendar_notification_push")
    return pushString?.let {
        val read = GsonBuilder().addDeserializationExclusionStrategy(object : ExclusionStrategy {
            override fun shouldSkipField(field: FieldAttributes) = field.declaredClass == Lazy::class.java
            override fun shouldSkipClass(clazz: Class<*>) = false
        }).create().fromJson(it, CalendarNotificationPush::class.java)
        // Writing the Gson-built object and reading it back through the creator yields an instance
        // produced by the constructor.
        val parcel = Parcel.obtain()
        try {
            read.writeToParcel(parcel, 0)
            // Rewinds the parcel to its start; without this, the creator would begin reading at
            // the end of the written data.
            parcel.setDataPosition(0)
            parcelableCreator<CalendarNotificationPush>().createFromParcel(parcel)
        } finally {
            // Runs even if writing or reading throws, so the pooled Parcel is always returned.
            parcel.recycle()
        }
    }
}
