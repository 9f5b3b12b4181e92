/*
 * Copies the tracker DTO settings into a MyTrackerConfig, renaming the two flush flags with a
 * Tracker prefix.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration.Config
import ru.pelraro.mytracker.MyTrackerConfig

class DTOMyTrackerConfigMapper : DTOMapper<Config.MyTracker, MyTrackerConfig> {

    override fun mapEntity(from: Config.MyTracker): MyTrackerConfig {
        // bufferingPeriod is converted with toInt and configureDelay with toLong; the boolean
        // flags are copied as they are.
        return MyTrackerConfig(
            isTrackerFlushOnBackgroundEnabled = from.isFlushOnBackgroundEnabled,
            isTrackerFlushOnAccountSwitchEnabled = from.isFlushOnAccountSwitchEnabled,
            bufferingPeriod = from.bufferingPeriod.toInt(),
            configureDelay = from.configureDelay.toLong(),
            isBufferOnFlushEnabled = from.isBufferOnFlushEnabled
        )
    }
}
