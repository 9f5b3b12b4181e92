/*
 * Chooses the large bitmap icon for a calendar push notification, or null when none should be
 * shown. The public entry point first checks the per-type large-icon switch in the configuration,
 * then hands ML reminders to a two-level lookup. That lookup picks an icon by ML subtype and falls
 * back to the ML type when the subtype is UNKNOWN. Each lookup decodes a fresh bitmap from the
 * drawable resources.
 */
package ru.pelraro.util.push.notification

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.kit.R
import ru.pelraro.util.push.calendar.CalendarNotificationPush
import ru.pelraro.util.push.calendar.MLPushSubType
import ru.pelraro.util.push.calendar.MLPushType
import ru.pelraro.util.push.calendar.Type

/**
 * Holds no state beyond the injected resources and configuration repository, so the configuration
 * is read anew on every call.
 */
internal class CalendarNotificationLargeIconProvider(
    private val resources: Resources,
    private val configRepository: ConfigurationRepository
) {

    private fun getMLIcon(push: CalendarNotificationPush): Bitmap {
        // Subtype takes precedence: a TRAIN subtype with a BOOKING type yields the train icon,
        // while an UNKNOWN subtype with a DELIVERY type yields the delivery icon; if both are
        // UNKNOWN the light-blue icon results.
        return if (push.mlSubtype != MLPushSubType.UNKNOWN) getIconBySubtype(push.mlSubtype)
        else getIconByType(push.mlType)
    }

    /**
     * Every branch calls BitmapFactory.decodeResource, so repeated calls decode the drawable again
     * rather than reusing a bitmap.
     */
    private fun getIconBySubtype(type: MLPushSubType): Bitmap = when (type) {
        MLPushSubType.BLABLACAR -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_blabla)
        MLPushSubType.TRAIN -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_train)
        MLPushSubType.CINEMA -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_cinema)
        MLPushSubType.FLIGHT -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_avia)
        MLPushSubType.BUS -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_bus)
        MLPushSubType.WEBINAR -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_vebinar)
        // The when must cover every enum value, and this branch maps UNKNOWN to the same
        // light-blue drawable the type lookup uses.
        MLPushSubType.UNKNOWN -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_light_blue)
    }

    private fun getIconByType(type: MLPushType): Bitmap = when (type) {
        MLPushType.APPOINTMENT -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_purple)
        MLPushType.BOOKING -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_booking)
        MLPushType.COMMON -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_green)
        MLPushType.DELIVERY -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_delivery)
        MLPushType.EVENT -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_blue)
        MLPushType.TRANSFER -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_pink)
        MLPushType.UNKNOWN -> BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_push_light_blue)
    }

    /**
     * Each known push type has its own large-icon switch in the calendar notification
     * configuration.
     */
    private fun isIconEnabled(push: CalendarNotificationPush): Boolean {
        val config = configRepository.configuration.calendarNotificationConfig
        return when (push.type) {
            Type.REMINDER -> config.reminderNotification.isLargeIconEnabled
            Type.REMINDER_WITH_CALL -> config.reminderWithCallNotification.isLargeIconEnabled
            Type.REMINDER_ML -> config.mlNotification.isLargeIconEnabled
            // UNKNOWN pushes never get a large icon, whatever the configuration holds.
            Type.UNKNOWN -> false
        }
    }

    fun getIcon(push: CalendarNotificationPush): Bitmap? {
        // A disabled switch returns null before any bitmap is decoded.
        if (!isIconEnabled(push)) return null
        return when (push.type) {
            Type.REMINDER_ML -> getMLIcon(push)
            // Plain and call reminders get no large icon even when their switch is on; only
            // REMINDER_ML reaches the bitmap lookup.
            Type.REMINDER,
            Type.REMINDER_WITH_CALL,
            Type.UNKNOWN -> null
        }
    }
}
