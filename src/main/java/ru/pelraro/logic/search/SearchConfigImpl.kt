/*
 * Reads search flags from Configuration.SearchConfig once, at construction, so later configuration
 * changes are not seen by this instance. Only isSearchInitialized is read live from
 * SearchInitializationState.
 */
package ru.pelraro.logic.search

import ru.pelraro.config.Configuration
import ru.pelraro.search.SearchInitializationState

class SearchConfigImpl(searchConfig: Configuration.SearchConfig) : SearchConfig {
    private val requestAnalyticsEnabled: Boolean = searchConfig.isRequestAnalyticsEnabled
    /**
     * Any non-empty tab list counts, whatever its entries.
     */
    private val hasSingleSearchTabs = searchConfig.singleSearchTabs.isNotEmpty()
    private val isCloudSearchEnabled = searchConfig.singleSearchTabs.contains("cloud")
    /**
     * For example, tabs ["mail"] with isForceOldMailSearch false gives true, but forcing old
     * search turns it off even when the tab is listed.
     */
    private val isMailSearchEnabled = (searchConfig.singleSearchTabs.contains("mail")
            && !searchConfig.isForceOldMailSearch)
    /**
     * Calls isMailSearchEnabled(), so this field must stay declared after isMailSearchEnabled. If
     * moved above it, the getter would read the not-yet-initialized field as false.
     */
    private val isMailOfflineSearchEnabled =
        (isMailSearchEnabled() && searchConfig.isMailOfflineSearchEnabled)
    private val isSitesSearchEnabled = searchConfig.isSitesSearchEnabled
    private val isUseNewSearchIcon = searchConfig.isUseNewSearchIcon
    private val isNewMailsSearchEnabled = searchConfig.isNewMailsSearchEnabled
    private val isOrderByParamEnabled = searchConfig.isOrderByParamEnabled
    private val isAnalyticsForApiEnabled = searchConfig.isAnalyticsForApiEnabled
    override fun isSearchInitialized() = SearchInitializationState.isReady

    override fun isMailOfflineSearchEnabled(): Boolean = isMailOfflineSearchEnabled

    override fun isUseNewSearchIcon(): Boolean = isUseNewSearchIcon

    override fun isNewMailsSearchEnabled(): Boolean = isNewMailsSearchEnabled

    override fun hasSingleSearchTabs(): Boolean = hasSingleSearchTabs

    override fun isMailSearchEnabled(): Boolean = isMailSearchEnabled
}
