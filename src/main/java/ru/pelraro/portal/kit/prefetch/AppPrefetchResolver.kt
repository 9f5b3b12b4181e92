/*
 * Performs the prefetch of one app identified by its id.
 */
package ru.pelraro.portal.kit.prefetch

interface AppPrefetchResolver {
    fun prefetch(appId: String): Boolean
}
