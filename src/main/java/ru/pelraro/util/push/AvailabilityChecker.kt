package ru.pelraro.util.push

/**
 * Checks whether a push service can be used on this device.
 */
interface AvailabilityChecker {
    fun checkForAvailability(): AvailabilityCheckResult
}
