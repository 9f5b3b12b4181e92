/*
 * Implements the availability check by delegating to GooglePlayServicesUtil with the context given
 * at construction.
 */
package ru.pelraro.utils

import android.content.Context

class GooglePlayServicesAvailabilityProviderImpl(
    private val context: Context
) : GooglePlayServicesAvailabilityProvider {

    override fun isAvailable(): Boolean {
        return GooglePlayServicesUtil.isPlayServicesAvailable(context)
    }
}
