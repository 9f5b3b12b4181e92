/*
 * Callbacks for releasing cached data under system memory pressure.
 */
package ru.pelraro.util

interface AppCacheCleaner {
    fun onLowMemory()
    fun onTrimMemory(level: Int)
}
