/*
 * Injected with analytics and shared preferences through its constructor; it declares no members
 * beyond these two fields.
 */
package ru.pelraro.calleridentification.database

import android.content.SharedPreferences
import javax.inject.Inject
import ru.pelraro.calleridentification.CallerIdentificationAnalytics

class CallersDbStateHandler @Inject constructor(
    private val analytics: CallerIdentificationAnalytics,
    private val preferences: SharedPreferences
)
