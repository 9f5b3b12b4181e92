package ru.pelraro.portal.kit.prefetch

interface AppPrefetcher {
    fun prefetchApps(appPrefetchResolver: AppPrefetchResolver)
    /**
     * Records the open time that the prefetch timeout is measured from.
     */
    fun onAppOpened(appId: String)
    fun removePending(appId: String)
    fun isPending(appId:String):Boolean
    /**
     * True once the app was prefetched in this session.
     */
    fun isPrefetched(appId: String): Boolean
}
