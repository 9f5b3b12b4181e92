/*
 * Activates the challenge: it saves the flag first, then reports the passed-day count to analytics
 * and publishes the ready state and a progress tooltip.
 */
package ru.pelraro.gamification

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.update

internal suspend fun ChallengeRepositoryImpl.runActivateChallenge() {
    dataStore.edit {
        it[ChallengeRepositoryImpl.activatedKey] = true
    }
    val passedDaysCount = getPassedDaysCount()
    analytics.onGamificationActivateLocalPush(passedDaysCount)
    analytics.onGamePromoState(passedDaysCount.toString())
    challengeFlow.update {
        it.copy(isReady = true)
    }
    // Replaces any earlier tooltip state; for example, daysPassed 3 with maxDays set to
    // config.period.
    state.update {
        TooltipState.TooltipData(
            daysPassed = passedDaysCount,
            maxDays = config.period
        )
    }
}
