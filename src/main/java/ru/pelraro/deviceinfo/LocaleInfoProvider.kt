/*
 * Supplies locale values; DeviceInfo stores country2 as its country field.
 */
package ru.pelraro.deviceinfo

interface LocaleInfoProvider {
    val country2: String
    val language: String
}
