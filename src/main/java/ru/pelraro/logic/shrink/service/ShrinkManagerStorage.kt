package ru.pelraro.logic.shrink.service

import ru.pelraro.config.Configuration

/**
 * Persisted state for ShrinkManager: a snapshot of the last applied config, compared field by
 * field with the live one, plus the planned start and the missed-start counter.
 */
interface ShrinkManagerStorage {

    /**
     * Включен ли шринкинг в настройках.
     * В отличие от [isEnabledInConfig], данный параметр хранится в настройках приложения.
     */
    val isShrinkAlarmEnabled: Boolean

    /**
     * Если шринкинг включен в конфиге.
     */
    val isEnabledInConfig: Boolean

    /**
     * Как часто запускать шринкинг, в минутах.
     */
    val timePeriod: Int

    /**
     * Допустимое отклонение времени запуска, в минутах.
     */
    val timeFlex: Int

    /**
     * Количество пропущенных запусков.
     */
    var missedStarts: Int

    /**
     * Сохранение параметров конфига.
     */
    fun saveConfig(config: Configuration.ShrinkConfig)

    /**
     * Максимальное кол-во пропущенных запусков до того, как будет отправлено уведомление в аналитику.
     */
    val maxMissedStarts: Int

    /**
     * Время в которое может запускаться шринкинг.
     */
    val startHour: Int

    /**
     * Время в которое НЕ может запускаться шринкинг.
     */
    val endHour: Int

    /**
     * Следующее запланированное время запуска.
     */
    var plannedStartTime: Long
}
