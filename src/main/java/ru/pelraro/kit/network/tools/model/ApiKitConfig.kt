/*
 * Holds the analytics switches for the network kit; both default to false.
 */
package ru.pelraro.kit.network.tools.model

data class ApiKitConfig(
    val isCollectAnalyticsRequestApiEnabled: Boolean = false,
    private val isCollectAnalyticApiErrorsEnabled: Boolean = false,
)
