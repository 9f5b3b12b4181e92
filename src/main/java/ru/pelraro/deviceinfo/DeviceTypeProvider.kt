/*
 * Supplies the device type string that DeviceInfo stores as type.
 */
package ru.pelraro.deviceinfo

interface DeviceTypeProvider {
    fun getType(): String
}
