/*
 * Writes timeProvider's current time into the given preferences under the repository's tooltip
 * last-shown key.
 */
package ru.pelraro.gamification

import androidx.datastore.preferences.core.MutablePreferences

internal fun ChallengeRepositoryImpl.setLastTimeTooltipShowedPreference(preferences: MutablePreferences) {
    preferences[ChallengeRepositoryImpl.tooltipLastDateShowedKey] = timeProvider.getCurrentTimeMillis()
}
