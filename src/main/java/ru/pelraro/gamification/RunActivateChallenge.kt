package ru.pelraro.gamification

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.update

internal suspend fun ChallengeRepositoryImpl.runActivateChallenge() {
    // The flag is saved before the flows change, so observers never see an unsaved activation.
    getDataStore().edit {
        it[ChallengeRepositoryImpl.activatedKey] = true
    }
    val passedDaysCount = getPassedDaysCount()
    getAnalytics().onGamificationActivateLocalPush(passedDaysCount)
    getAnalytics().onGamePromoState(passedDaysCount.toString())
    challengeFlow.update {
        it.copy(activated = true)
    }
    stateFlow.update {
        // Progress shows passed days out of the configured maxDays.
        TooltipState.TooltipData(
            currentStepNumber = passedDaysCount,
            maxStepNumber = getConfig().maxDays
        )
    }
}
