/*
 * Abstraction for the app's version name and build code, both as strings.
 */
package ru.pelraro.deviceinfo

interface AppVersionProvider {
    val appVersion: String
    val versionCode: String
}
