/*
 * Reports success, or failure with an error type, of creating preferences.
 */
package ru.pelraro.utils.prefs.analytics

interface EncryptedPreferencesAnalytics {

    fun trackCreatePreferencesSuccess()

    fun trackCreatePreferencesError(errorType: String)

}
