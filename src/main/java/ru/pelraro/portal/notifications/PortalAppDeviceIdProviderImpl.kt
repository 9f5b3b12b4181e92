/*
 * Provides no device id: getDeviceId always returns null.
 */
package ru.pelraro.portal.notifications

object PortalAppDeviceIdProviderImpl : PortalAppDeviceIdProvider {
    override fun getDeviceId(): String? {
        return null
    }
}
