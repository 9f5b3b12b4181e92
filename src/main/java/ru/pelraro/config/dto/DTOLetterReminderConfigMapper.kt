/*
 * Maps the important-letter reminder DTO to Configuration.ReminderConfiguration, narrowing the
 * time-of-day values to Int and converting snooze and default offset into milliseconds.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOLetterReminderConfigMapper : DTOMapper<DTOConfiguration.Config.ImportantLetterReminder, Configuration.ReminderConfiguration> {
    override fun mapEntity(from: DTOConfiguration.Config.ImportantLetterReminder): Configuration.ReminderConfiguration {
        // Multiplying an Int by 60000L gives a Long, so 15 minutes becomes 900000 without Int
        // overflow.
        return Configuration.ReminderConfiguration(
            from.isEnabled,
            from.morning.toInt(),
            from.afternoon.toInt(),
            from.evening.toInt(),
            from.diffInMinutes.toInt(),
            // minutes to milliseconds
            from.snoozeMinutes.toInt() * 60000L,
            60000L * from.defaultCustomOffset.toInt()
        )
    }
}
