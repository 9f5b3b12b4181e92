/*
 * Holds the Mediascope send mode and two timeouts; MediascopeApiImpl reads requestTimeout as
 * milliseconds.
 */
package ru.pelraro.mediascope

data class MediascopeConfiguration(
    val mode: Mode,
    val inUseTimeout: Long,
    val requestTimeout: Long
) {

    enum class Mode {
        ENABLED, DISABLED, VPN_ONLY
    }
}
