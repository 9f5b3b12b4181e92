/*
 * Contract for reading enabled app ids and for adding or removing indicator listeners.
 */
package ru.pelraro.portal.app.adapter.tabIndicator

interface PortalTabIndicatorManager {
    fun getEnabledAppIds(): List<String>
    fun removeListener(listener: PortalTabIndicatorListener)
    fun addListener(listener: PortalTabIndicatorListener)

    interface PortalTabIndicatorListener
}
