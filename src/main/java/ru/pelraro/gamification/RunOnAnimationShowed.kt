/*
 * Records that the challenge animation was shown, both in the data store and in the live challenge
 * flow.
 */
package ru.pelraro.gamification

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.update

internal suspend fun ChallengeRepositoryImpl.runOnAnimationShowed() {
    dataStore.edit {
        it[ChallengeRepositoryImpl.animationShowedKey] = true
    }
    challengeFlow.update {
        it.copy(
            isAnimationShowed = true
        )
    }
}
