/*
 * Keeps the first page of the apps catalog in two layers: an in-memory CacheResult.Success, and a
 * serialized copy of the raw response stored in SerializerCache under one fixed key.
 * putFirstPageToCache writes both layers, and clear drops both. getLoadObservable reads memory
 * first. Otherwise it falls back to the stored response and rebuilds the items with the caller's
 * mapper. A stored page is served only while its active features match the bridge's current ones;
 * otherwise the observable emits Empty.
 */
package com.vk.superapp.apps.redesignv2.catalog.cache

import com.vk.common.serialize.SerializerCache
import com.vk.superapp.superAppCatalogBridge
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import io.reactivex.rxjava3.core.Observable

object CatalogCache {

    private const val FIRST_PAGE_CACHE_SERIALIZATION_CACHE_KEY = "key_mini_apps_catalog_first_page_cache_serialization"

    /**
     * Volatile so that a write made inside the Rx chain is visible to readers on other threads;
     * only this object can assign it.
     */
    @Volatile
    var catalogFirstPage: CacheResult.Success? = null
        private set(value) {
            if (value == null || field != value) {
                field = value
            }
        }

    fun clear() {
        SerializerCache.clear(FIRST_PAGE_CACHE_SERIALIZATION_CACHE_KEY)
        catalogFirstPage = null
    }

    fun getLoadObservable(mapper: (AppsCatalogSectionsResponse) -> List<CatalogItem>): Observable<CacheResult> {
       return catalogFirstPage?.let {
            // A memory hit skips the stored copy entirely and wraps the cached items and apps in a
            // new Success.
            Observable.just(CacheResult.Success(it.items, it.apps))
        } ?: SerializerCache
            .getSingleOpt<StreamParcelableCatalogData>(FIRST_PAGE_CACHE_SERIALIZATION_CACHE_KEY)
            .onErrorResumeNext { Observable.error(it) }
            .flatMap { data ->
                val catalogResponse = data.value?.response
                val items = catalogResponse?.let(mapper)
                // If the bridge is null this is null too, so a stored page then matches only when
                // its own feature string is also null.
                val activeFeatures = superAppCatalogBridge?.activeFeatures

                // The cached page is only valid for the same set of active features
                if (catalogResponse != null && items != null &&
                    catalogResponse.activeFeatures == activeFeatures
                ) {
                    val result = CacheResult.Success(items, catalogResponse.apps)
                    if (result != catalogFirstPage) {
                        catalogFirstPage = result
                    }
                    Observable.just(result)
                } else {
                    Observable.just(CacheResult.Empty)
                }
            }
    }

    fun putFirstPageToCache(
        firstPageResponse: AppsCatalogSectionsResponse,
        items: List<CatalogItem>,
        apps: Map<Long, WebApiApplication>
    ) {
        // Only the raw response is persisted, while items and apps live only in memory. After a
        // restart, getLoadObservable has to rebuild the items through its mapper.
        SerializerCache.setSingle(
            FIRST_PAGE_CACHE_SERIALIZATION_CACHE_KEY,
            StreamParcelableCatalogData(firstPageResponse)
        )
        val result = CacheResult.Success(items, apps)
        if (result != catalogFirstPage) {
            catalogFirstPage = result
        }
    }

    sealed class CacheResult {
        class Success(
            val items: List<CatalogItem>,
            val apps: Map<Long, WebApiApplication>,
        ) : CacheResult()

        object Empty : CacheResult()
    }
}
