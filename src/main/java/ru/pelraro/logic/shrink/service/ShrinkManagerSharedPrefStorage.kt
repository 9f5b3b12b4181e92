/*
 * Backs the shrink scheduling state with SharedPreferences. saveConfig writes the config snapshot
 * in one batch, and ShrinkManager reads it back field by field to detect changes. missedStarts and
 * plannedStartTime are separate read-write values. isShrinkAlarmEnabled reads the user setting and
 * falls back to a boolean resource. Writes use apply(), so they are visible in memory at once and
 * reach disk asynchronously.
 */
package ru.pelraro.logic.shrink.service

import android.content.SharedPreferences
import android.content.res.Resources
import com.my.mail.R
import ru.pelraro.config.Configuration

class ShrinkManagerSharedPrefStorage(
    private val sharedPreferences: SharedPreferences,
    private val resources: Resources,
) : ShrinkManagerStorage {

    /**
     * These getters return 0 until saveConfig runs, so any nonzero config value makes
     * ShrinkManager see a change on the first check.
     */
    override val startHour: Int
        get() = sharedPreferences.getInt(CONFIG_START_HOUR, 0)

    override val endHour: Int
        get() = sharedPreferences.getInt(CONFIG_END_HOUR, 0)

    override val timePeriod: Int
        get() = sharedPreferences.getInt(CONFIG_TIME_PERIOD, 0)

    override val timeFlex: Int
        get() = sharedPreferences.getInt(CONFIG_TIME_FLEX, 0)

    /**
     * A single editor commits all six keys together, so the snapshot is never partially updated by
     * this method.
     */
    override fun saveConfig(config: Configuration.ShrinkConfig) {
        sharedPreferences.edit()
            .putBoolean(CONFIG_ENABLED, config.isEnabled)
            .putInt(CONFIG_MAX_MISSED_STARTS, config.maxMissedStarts)
            .putInt(CONFIG_TIME_PERIOD, config.timePeriod)
            .putInt(CONFIG_TIME_FLEX, config.timeFlex)
            .putInt(CONFIG_START_HOUR, config.startHour)
            .putInt(CONFIG_END_HOUR, config.endHour)
            .apply()
    }

    override var missedStarts: Int
        get() = sharedPreferences.getInt(MISSED_STARTS, 0)
        set(value) = sharedPreferences.edit().putInt(MISSED_STARTS, value).apply()

    /**
     * The resource value applies only while the user has never stored this key.
     */
    override val isShrinkAlarmEnabled: Boolean
        get() = sharedPreferences.getBoolean(
            SHRINK_ALARM,
            resources.getBoolean(R.bool.db_shrink_alarm_enabled)
        )

    /**
     * Returns 0 when no time has been stored.
     */
    override var plannedStartTime: Long
        get() = sharedPreferences.getLong(PLANNED_START_TIME, 0L)
        set(value) = sharedPreferences.edit().putLong(PLANNED_START_TIME, value).apply()

    override val maxMissedStarts: Int
        get() = sharedPreferences.getInt(CONFIG_MAX_MISSED_STARTS, 0)

    /**
     * Defaults to false, so a config that is enabled differs from the snapshot until it is saved.
     */
    override val isEnabledInConfig: Boolean
        get() = sharedPreferences.getBoolean(CONFIG_ENABLED, false)

    companion object {
        private const val CONFIG_MAX_MISSED_STARTS = "SHRINK_CONFIG_MAX_MISSED_STARTS"
        private const val CONFIG_TIME_PERIOD = "SHRINK_CONFIG_TIME_PERIOD"
        private const val CONFIG_TIME_FLEX = "SHRINK_CONFIG_TIME_FLEX"
        private const val CONFIG_START_HOUR = "SHRINK_CONFIG_START_HOUR"
        private const val CONFIG_END_HOUR = "SHRINK_CONFIG_END_HOUR"
        private const val CONFIG_ENABLED = "SHRINK_ENABLED_IN_CONFIG"
        private const val PLANNED_START_TIME = "SHRINK_PLANNED_START_TIME"
        private const val MISSED_STARTS = "SHRINK_MISSED_STARTS"
        private const val SHRINK_ALARM = "db_shrink_alarm"
    }
}
