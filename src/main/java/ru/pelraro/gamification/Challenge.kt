package ru.pelraro.gamification

/**
 * Progress of the daily-visit challenge: days passed out of the challenge period.
 */
data class Challenge(
    val passedDays: Int,
    val period: Int
)
