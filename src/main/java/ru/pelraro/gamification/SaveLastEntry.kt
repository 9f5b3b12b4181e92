/*
 * Writes currentTime as the last entry date during a preferences edit.
 */
package ru.pelraro.gamification

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveLastEntry(currentTime: Long) {
    set(ChallengeRepositoryImpl.lastEntryDateKey, currentTime)
}
