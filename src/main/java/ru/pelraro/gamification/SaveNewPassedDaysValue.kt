/*
 * Overwrites the stored passed-day count with newValue during a preferences edit.
 */
package ru.pelraro.gamification

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveNewPassedDaysValue(newValue: Int) {
    set(ChallengeRepositoryImpl.passedDayKey, newValue)
}
