/*
 * Per-app persistence of a last-opened time and a has-been-prefetched flag.
 */
package ru.pelraro.portal.kit.prefetch

interface PrefetchAppsStorage {
    fun getLastOpenedTime(appId: String): Long
    fun markPrefetched(appId: String)
    fun wasPrefetched(appId: String): Boolean
    fun saveLastOpenedTime(appId: String)
}
