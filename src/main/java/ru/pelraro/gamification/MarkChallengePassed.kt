/*
 * Flags the challenge as passed inside an open preferences edit.
 */
package ru.pelraro.gamification

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.markChallengePassed() {
    set(ChallengeRepositoryImpl.passedKey, true)
}
