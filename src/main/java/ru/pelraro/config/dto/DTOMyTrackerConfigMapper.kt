package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration.Config
import ru.pelraro.mytracker.MyTrackerConfig

class DTOMyTrackerConfigMapper : DTOMapper<Config.MyTracker, MyTrackerConfig> {

    override fun mapEntity(from: Config.MyTracker): MyTrackerConfig {
        // The target names give seconds and milliseconds. No unit conversion happens here, only
        // toInt() and toLong().
        return MyTrackerConfig(
            isFlushOnBackgroundEnabled = from.isFlushOnBackgroundEnabled,
            isFlushOnAccountSwitchEnabled = from.isFlushOnAccountSwitchEnabled,
            bufferingPeriodSec = from.bufferingPeriod.toInt(),
            configureDelayMillis = from.configureDelay.toLong(),
            isBufferOnFlushEnabled = from.isBufferOnFlushEnabled
        )
    }
}
