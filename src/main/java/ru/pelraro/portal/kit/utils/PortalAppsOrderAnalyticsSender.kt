/*
 * Sends an OrderedPortalApps analytics event when the order of visible tab apps differs from the
 * order last sent. The event maps every tab app key to its index among the visible apps, as a
 * string.
 */
package ru.pelraro.portal.kit.utils

import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.portal.kit.repository.ChoosableAppsRepository

class PortalAppsOrderAnalyticsSender(
    private val appsRepository: ChoosableAppsRepository,
    private val analytics: Analytics
) {

    /**
     * Starts empty, so the first call sends unless no apps are visible.
     */
    private var lastOrderedAppIds: List<String> = emptyList()

    fun sendOrderIfChanged() {
        val appIds = appsRepository.getVisibleTabApps()
            .map { it.key }
            .toList()

        if (isSameAsLastOrder(appIds)) return

        lastOrderedAppIds = appIds

        analytics.send(
            eventName = "OrderedPortalApps",
            params = appsRepository.getTabApps()
                .map { it.key }
                .toList()
                .let { allApps -> buildOrderMap(allApps, appIds) }
                .toMutableMap()
        )
    }

    /**
     * indexOf gives -1 for apps that are not visible: tabs [a, b, c] with visible [c, a] map to
     * a="1", b="-1", c="0".
     */
    private fun buildOrderMap(allApps: List<String>, enabledApps: List<String>) = allApps
        .associateBy(keySelector = { it }, valueTransform = { enabledApps.indexOf(it).toString() })

    private fun isSameAsLastOrder(appIds: List<String>) = appIds == lastOrderedAppIds
}
