/*
 * Collects per-feature indicator managers, reports the app ids of the ones that are currently
 * active, and keeps a registry of listeners. getEnabledAppIds keeps only the features whose
 * isActive is true and maps each one to getAppId, in list order, so an empty feature list gives an
 * empty result.
 */
package ru.pelraro.portal.app.adapter.tabIndicator

import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.portal.app.adapter.tabIndicator.feature.PortalTabFeatureIndicatorManager

class PortalTabUnreadIndicatorManagerImpl() :
    PortalTabIndicatorManager {

    /**
     * Copy-on-write lists let a read iterate over a snapshot while add or remove run on other
     * threads.
     */
    private val features = CopyOnWriteArrayList<PortalTabFeatureIndicatorManager>()
    private val listeners = CopyOnWriteArrayList<PortalTabIndicatorManager.PortalTabIndicatorListener>()
    private val indicatorListener = IndicatorListener()

    override fun getEnabledAppIds(): List<String> {
        return features
            .filter {
                it.isActive()
            }
            .map {
                it.getAppId()
            }
    }

    override fun removeListener(listener: PortalTabIndicatorManager.PortalTabIndicatorListener) {
        listeners.remove(listener)
    }

    override fun addListener(listener: PortalTabIndicatorManager.PortalTabIndicatorListener) {
        listeners.add(listener)
    }

    private inner class IndicatorListener() :
        PortalTabIndicatorManager.PortalTabIndicatorListener
}
