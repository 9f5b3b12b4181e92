/*
 * Collects optional app-start timings through chainable setters and turns them into one dev-null
 * stat event when build is called. Each setter stores its argument in a nullable field and returns
 * the same builder through apply, so calls can be chained in any order and a repeated call
 * overwrites the earlier value. build reads all fields at once and passes each unset one as null.
 * It tags the item with the APP_START_PERF_TIMES event name and the updated-version flag held by
 * the base class.
 */
package com.vk.stat.model.builders.performance

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.scheme.SchemeStat

class AppStartPerformanceTimesEventBuilder(
    updatedVersion: Boolean
) : BaseAppStartPerformanceEventBuilder(updatedVersion) {

    /**
     * Every timing starts as null, so a timing that is never set reaches the scheme item as null
     * rather than as zero.
     */
    private var loadingTime: Long? = null
    private var initTime: Long? = null
    private var contentProvidersInitTime: Long? = null
    private var firstScreenTime: Long? = null
    private var firstScreenDataLoadingStartTime: Long? = null
    private var firstScreenDataLoadedTime: Long? = null
    private var firstScreenDataLoadedFromCacheTime: Long? = null
    private var firstScreenContentAppearedTime: Long? = null
    private var firstScreenContentAppearedFromCacheTime: Long? = null
    private var firstLongpollConnection: Long? = null
    private var firstLongpollEndConnection: Long? = null
    private var firstLongpollOpen: Long? = null
    private var togglesInitTime: Long? = null
    private var mainActivityCreated: Long? = null
    private var homeFragmentCascadeCreated: Long? = null
    private var newsfeedFragmentOnCreate: Long? = null
    /**
     * Kept as an Int and passed through unchanged, unlike the timings, which are sent as strings.
     */
    private var startMethod: Int? = null

    fun appLoadingTime(time: Long?) = apply { loadingTime = time }
    fun appInitTime(time: Long?) = apply { initTime = time }
    fun appContentProvidersInitTime(time: Long?) = apply { contentProvidersInitTime = time }
    fun appFirstScreenTime(time: Long?) = apply { firstScreenTime = time }
    fun appFirstScreenDataLoadingStartTime(time: Long?) = apply { firstScreenDataLoadingStartTime = time }
    fun appFirstScreenDataLoadedTime(time: Long?) = apply { firstScreenDataLoadedTime = time }
    fun appFirstScreenDataLoadedFromCacheTime(time: Long?) = apply { firstScreenDataLoadedFromCacheTime = time }
    fun appFirstScreenContentAppearedTime(time: Long?) = apply { firstScreenContentAppearedTime = time }
    fun appFirstScreenContentAppearedFromCacheTime(time: Long?) = apply { firstScreenContentAppearedFromCacheTime = time }
    fun appFirstLongpollConnection(time: Long?) = apply { firstLongpollConnection = time }
    fun appFirstLongpollEndConnection(time: Long?) = apply { firstLongpollEndConnection = time }
    fun appFirstLongpollOpen(time: Long?) = apply { firstLongpollOpen = time }
    /**
     * This setter shares its name with the field; the assignment inside apply targets the
     * property, not the function.
     */
    fun togglesInitTime(time: Long?) = apply { togglesInitTime = time }
    fun appMainActivityCreated(time: Long?) = apply { mainActivityCreated = time }
    fun appHomeFragmentCascadeCreated(time: Long?) = apply { homeFragmentCascadeCreated = time }
    fun appNewsfeedFragmentOnCreate(time: Long?) = apply { newsfeedFragmentOnCreate = time }
    /**
     * Takes a non-null Int, so once a start method is set, this builder cannot clear it back to
     * null.
     */
    fun startMethod(value: Int) = apply { startMethod = value }

    override fun build(): StatDevNullEvent {
        // Each timing is converted with a null-safe toString, so 1520L becomes "1520" and null
        // stays null; the constructor flag maps true to appIsUpdated 1 and false to 0.
        val typeDevNullItem = SchemeStat.TypeDevNullItem(
            event = DevNullEventKey.APP_START_PERF_TIMES.eventName,
            appLoadingTime = loadingTime?.toString(),
            appInitTime = initTime?.toString(),
            appFirstScreenTime = firstScreenTime?.toString(),
            appFirstScreenDataLoadedTime = firstScreenDataLoadedTime?.toString(),
            appFirstLongpollConnection = firstLongpollConnection?.toString(),
            appFirstScreenContentAppearedTime = firstScreenContentAppearedTime?.toString(),
            appFirstScreenContentAppearedFromCacheTime = firstScreenContentAppearedFromCacheTime?.toString(),
            appFirstLongpollEndConnection = firstLongpollEndConnection?.toString(),
            appTogglesInitTime = togglesInitTime?.toString(),
            appFirstScreenDataLoadingStartTime = firstScreenDataLoadingStartTime?.toString(),
            appFirstScreenDataLoadedFromCacheTime = firstScreenDataLoadedFromCacheTime?.toString(),
            appFirstLongpollOpen = firstLongpollOpen?.toString(),
            appContentProvidersInitTime = contentProvidersInitTime?.toString(),
            appMainActivityCreated = mainActivityCreated?.toString(),
            appHomeFragmentCascadeCreated = homeFragmentCascadeCreated?.toString(),
            appNewsfeedFragmentOnCreate = newsfeedFragmentOnCreate?.toString(),
            appIsUpdated = if (updatedVersion) 1 else 0,
            appStartMethod = startMethod
        )
        // The scheme item is wrapped as the event payload with no further fields.
        return StatDevNullEvent(
            event = typeDevNullItem
        )
    }
}
