/*
 * Abstraction for asking whether the app may currently show notifications.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

interface NotificationAvailabilityProvider {
    fun isAvailable(): Boolean
}
