/*
 * Pairs a tracked app id with the callback MediascopeAppHandler invokes to stop tracking.
 */
package ru.pelraro.mediascope

class AppTracking(
    val appId: String,
    val cancel: () -> Unit
)
