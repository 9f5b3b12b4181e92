package com.vk.superapp.api.requests.app.catalog

/**
 * Catalog search passes no active features, so activeFeatures is always null.
 */
class AppsGetMiniAppsCatalogSearch(
    appFields: List<String>?
) : BaseCatalogSectionsRequest(
    method = "apps.getMiniAppsCatalogSearch",
    activeFeatures = null,
    appFields = appFields
)
