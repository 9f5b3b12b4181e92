/*
 * Declares a callback that starts registration from a named source with extras.
 */
package ru.pelraro.authorizesdk.presentation.loginactivity

import android.os.Bundle

interface StartRegistrationCompanion {
    fun onStartRegistration(from: String, extras: Bundle)
}
