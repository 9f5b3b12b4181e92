/*
 * Reverses activation: it stores false for the activated flag, logs the passed-day count, clears
 * readiness in the challenge flow and removes any tooltip.
 */
package ru.pelraro.gamification

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.update

internal suspend fun ChallengeRepositoryImpl.runDisableNotifications() {
    dataStore.edit {
        it[ChallengeRepositoryImpl.activatedKey] = false
    }
    analytics.onGamificationDisableLocalPush(getPassedDaysCount())
    challengeFlow.update {
        it.copy(isReady = false)
    }
    state.update {
        TooltipState.NoTooltip
    }
}
