/*
 * Supplies a DeviceInfo; how it is built depends on the implementation.
 */
package ru.pelraro.deviceinfo

interface DeviceInfoFactory {
    val deviceInfo: DeviceInfo
}
