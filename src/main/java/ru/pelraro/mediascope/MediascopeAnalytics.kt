package ru.pelraro.mediascope

/**
 * Analytics for incoming requests to Mediascope servers.
 *
 * Mediascope tracks app usage by sending pre-defined set of HTTP requests
 * to its’ servers when certain events occur.
 */
interface MediascopeAnalytics {

    /**
     * Mark the fact that certain app has been opened.
     *
     * @param appId id of the opened app.
     */
    fun trackAppOpen(appId: String)
}
