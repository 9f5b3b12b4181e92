package ru.pelraro.gamification

/**
 * Конфигурация появления индикации челленджа
 *
 * @property isEnabled включена ли индикация
 * @property period период появления
 * @property deadlineDatetime дата окончания действия конфигурации
 */
data class ChallengeConfig(val isEnabled: Boolean, val period: Int, val deadlineDatetime: String)
