/*
 * Holds a fixed app list indexed by app id in its original order, and derives the tab apps from it
 * on each request. getApps and getAllApps return the same internal map, and getVisibleTabApps
 * returns the getTabApps result. The listener methods have empty bodies.
 */
package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter

class AppsRepositoryImpl(
        apps: List<AppAdapter>,
        private val hideMarusiaInTabs: Boolean
) : AppsRepository {

    companion object {
        const val MAX_TABS = 8
    }

    private val appsById = LinkedHashMap<String, AppAdapter>()

    init {
        // An app with a repeated id replaces the earlier value but keeps the first one's position.
        apps.forEach { appsById[it.getAppId()] = it }
    }

    /**
     * Builds a fresh map on each call. It keeps only TabAppAdapter instances, drops "Marusia" when
     * the flag is set, and then drops apps whose tab is disabled.
     */
    override fun getTabApps(): LinkedHashMap<String, TabAppAdapter> {
        return appsById.values.filterIsInstance<TabAppAdapter>()
            .associateByTo(LinkedHashMap<String, TabAppAdapter>()) { it.getAppId() }
            .apply {
                if (hideMarusiaInTabs && contains("Marusia")) {
                    remove("Marusia")
                }
            }
            .apply { this.keys.filter { !this.getValue(it).isTabEnabled() }.forEach { this.remove(it) } }
    }

    override fun getApps(): LinkedHashMap<String, AppAdapter> {
        return appsById
    }

    override fun addListener(listener: AppsRepository.AppsListener) {
    }

    override fun removeListener(listener: AppsRepository.AppsListener) {
    }

    override fun getAllApps(): LinkedHashMap<String, AppAdapter> {
        return appsById
    }

    override fun getVisibleTabApps(): LinkedHashMap<String, TabAppAdapter> {
        return getTabApps()
    }

}
