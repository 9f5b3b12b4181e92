/*
 * Supplies the time zone string that DeviceInfo stores and sends as timezone.
 */
package ru.pelraro.deviceinfo

interface TimeZoneProvider {
    val timeZone: String
}
