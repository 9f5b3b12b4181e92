/*
 * Holds two boolean flags, isEnabledForApp and isEnabledForFullscreen, each false unless set.
 */
package ru.pelraro.portal.app.adapter.offlinebundle.hashrout

data class RestoreUrlConfig(
    val isEnabledForApp: Boolean = false,
    val isEnabledForFullscreen: Boolean = false,
)
