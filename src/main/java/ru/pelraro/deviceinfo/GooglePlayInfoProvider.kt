/*
 * Supplies the Play services version; DeviceInfo omits it from its output when it is empty.
 */
package ru.pelraro.deviceinfo

interface GooglePlayInfoProvider {
    val playServicesVersion: String
}
