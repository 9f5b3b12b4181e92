package ru.pelraro.portal.notifications

import androidx.fragment.app.Fragment

/**
 * Creates the fragment with the notification settings of portal apps.
 */
interface NotificationSettingsFragmentProvider {
    fun createFragment(): Fragment
}
