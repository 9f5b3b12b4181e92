package com.vk.superapp.api.dto.app.catalog

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.section.AppsCatalogSection

/**
 * A page of the mini-app catalog: its sections, the apps they name (by id), how many sections
 * there are in all, the page's title and the features it was asked with (the next page sends
 * them again).
 */
data class AppsCatalogSectionsResponse(
    val sections: List<AppsCatalogSection>,
    val apps: Map<Long, WebApiApplication>,
    val total: Int,
    val title: String?,
    val activeFeatures: String?,
) {
    companion object {
        val EMPTY = AppsCatalogSectionsResponse(emptyList(), emptyMap(), 0, null, null)
    }
}
