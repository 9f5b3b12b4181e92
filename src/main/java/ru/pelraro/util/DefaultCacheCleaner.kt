/*
 * Frees in-memory caches when the system reports memory pressure. The image loader always receives
 * the signal first. Account caches are cleared only when the wrapper is a
 * CachingAccountManagerWrapper, and onTrimMemory picks clearAllCaches or clearCache by trim level.
 */
package ru.pelraro.util

import android.content.ComponentCallbacks2
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.CachingAccountManagerWrapper
import ru.pelraro.imageloader.ImageLoaderRepository

class DefaultCacheCleaner(
    private val imageLoaderRepository: ImageLoaderRepository,
    private val accountManagerWrapper: AccountManagerWrapper
) : AppCacheCleaner {

    override fun onLowMemory() {
        imageLoaderRepository.clearMemory()
        if (accountManagerWrapper is CachingAccountManagerWrapper) {
            accountManagerWrapper.clearCache()
        }
    }

    override fun onTrimMemory(level: Int) {
        imageLoaderRepository.onTrimMemory(level)
        // Running-pressure levels and any unlisted level clear all account caches, background
        // levels call only clearCache, and UI_HIDDEN leaves the account caches alone.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> if (accountManagerWrapper is CachingAccountManagerWrapper) accountManagerWrapper.clearAllCaches()
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {}
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> if (accountManagerWrapper is CachingAccountManagerWrapper) accountManagerWrapper.clearCache()
            else -> {
                if (accountManagerWrapper is CachingAccountManagerWrapper) accountManagerWrapper.clearAllCaches()
            }
        }
    }
}
