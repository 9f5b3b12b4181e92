/*
 * Supplies a new plain Fragment each time createFragment is called.
 */
package ru.pelraro.portal.notifications

import androidx.fragment.app.Fragment

object NotificationSettingsFragmentProviderImpl : NotificationSettingsFragmentProvider {
    override fun createFragment() = Fragment()
}
