/*
 * Immutable snapshot of challenge status: readiness, challenge days, and notification, completion
 * and animation flags.
 */
package ru.pelraro.gamification

data class ChallengeState(
    val isReady: Boolean,
    val challengeDays: Challenge,
    val isEnabledNotification: Boolean,
    val isChallengePassed: Boolean,
    val isAnimationShowed: Boolean
)
