package ru.pelraro.portal.notifications

/**
 * Gives portal apps the id of this device for their push subscriptions.
 */
interface PortalAppDeviceIdProvider {
    fun getDeviceId(): String?
}
