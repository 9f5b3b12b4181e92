/*
 * Groups an app id with its open, in-use and close host strings, read from string resources.
 */
package ru.pelraro.mediascope

data class AppInfo(
    val appId: String,
    val openHost: String,
    val inUseHost: String,
    val closeHost: String
)
