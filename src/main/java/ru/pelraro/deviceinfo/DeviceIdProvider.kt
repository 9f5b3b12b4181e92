/*
 * Abstraction exposing three separate device identifier strings.
 */
package ru.pelraro.deviceinfo

interface DeviceIdProvider {
    val deviceId: String
    val androidId: String
    val udid: String
}
