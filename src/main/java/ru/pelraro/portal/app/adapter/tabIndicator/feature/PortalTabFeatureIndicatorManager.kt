package ru.pelraro.portal.app.adapter.tabIndicator.feature

interface PortalTabFeatureIndicatorManager {

    /**
     * Only features returning true here are reported by getEnabledAppIds.
     */
    fun isActive(): Boolean

    fun getAppId(): String
}
