/*
 * Answers availability from NotificationManagerCompat, which reports whether the user has
 * notifications enabled for this app.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

import androidx.core.app.NotificationManagerCompat

class NotificationAvailabilityProviderImpl(
    private val notificationManager: NotificationManagerCompat,
) : NotificationAvailabilityProvider {

    override fun isAvailable(): Boolean = notificationManager.areNotificationsEnabled()
}
