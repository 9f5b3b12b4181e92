/*
 * Builds the calendar notification settings from their DTO. Three notification kinds (ML,
 * reminder, and reminder with call) are mapped field by field in the same way, and an actions
 * block carries the open-message toggle. The snooze switch is not read from the DTO; it is derived
 * from the snooze delay.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOCalendarNotificationConfigMapper :
    DTOMapper<DTOConfiguration.Config.CalendarNotificationConfig, Configuration.CalendarNotificationConfig> {

    /**
     * isSnoozeEnabled comes from snoozeDelayMinutes: a delay of 10 gives snooze enabled with 10
     * minutes, while 0 or any negative value gives snooze disabled, with that same number still
     * stored as the delay. The three NotificationType blocks repeat one pattern, so a field added
     * to NotificationType has to be filled in all three.
     */
    override fun mapEntity(from: DTOConfiguration.Config.CalendarNotificationConfig): Configuration.CalendarNotificationConfig {
        return Configuration.CalendarNotificationConfig(
            mlNotification = Configuration.CalendarNotificationConfig.NotificationType(
                isEnabled = from.mlNotification.isEnabled,
                isSnoozeEnabled = from.mlNotification.snoozeDelayMinutes.toInt() > 0,
                snoozeDelayMinutes = from.mlNotification.snoozeDelayMinutes.toInt(),
                isLargeIconEnabled = from.mlNotification.isLargeIconEnabled,
            ),
            reminderNotification = Configuration.CalendarNotificationConfig.NotificationType(
                isEnabled = from.reminderNotification.isEnabled,
                isSnoozeEnabled = from.reminderNotification.snoozeDelayMinutes.toInt() > 0,
                snoozeDelayMinutes = from.reminderNotification.snoozeDelayMinutes.toInt(),
                isLargeIconEnabled = from.reminderNotification.isLargeIconEnabled,
            ),
            reminderWithCallNotification = Configuration.CalendarNotificationConfig.NotificationType(
                isEnabled = from.reminderWithCallNotification.isEnabled,
                isSnoozeEnabled = from.reminderWithCallNotification.snoozeDelayMinutes.toInt() > 0,
                snoozeDelayMinutes = from.reminderWithCallNotification.snoozeDelayMinutes.toInt(),
                isLargeIconEnabled = from.reminderWithCallNotification.isLargeIconEnabled,
            ),
            actions = Configuration.CalendarNotificationConfig.Actions(
                openMessage = Configuration.CalendarNotificationConfig.Actions.Action(
                    isEnabled = from.calendarNotifyActions.openMessage.isEnabled
                )
            )
        )
    }
}
