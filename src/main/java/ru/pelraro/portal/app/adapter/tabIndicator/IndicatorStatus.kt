/*
 * Pairs an app id with whether its indicator is enabled.
 */
package ru.pelraro.portal.app.adapter.tabIndicator

internal data class IndicatorStatus(val appId: String, val isEnabled: Boolean)
