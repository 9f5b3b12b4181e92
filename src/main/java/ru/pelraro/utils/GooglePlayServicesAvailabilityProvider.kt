/*
 * Abstracts a yes-or-no check of whether Google Play services can be used.
 */
package ru.pelraro.utils

interface GooglePlayServicesAvailabilityProvider {
    fun isAvailable(): Boolean
}
