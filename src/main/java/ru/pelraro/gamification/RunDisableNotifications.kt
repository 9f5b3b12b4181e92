package ru.pelraro.gamification

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.update

internal suspend fun ChallengeRepositoryImpl.runDisableNotifications() {
    // Saved before the flows change; the tooltip is then removed rather than left showing
    // progress.
    getDataStore().edit {
        it[ChallengeRepositoryImpl.activatedKey] = false
    }
    getAnalytics().onGamificationDisableLocalPush(getPassedDaysCount())
    challengeFlow.update {
        it.copy(activated = false)
    }
    stateFlow.update {
        TooltipState.NoTooltip
    }
}
