/*
 * Base for catalog requests that differ only in method name and parameters: the constructor adds
 * optional active_features and app_fields, and parse builds sections that look up their apps in a
 * shared map keyed by id. The feature string is kept so the result can carry it back to the
 * caller.
 */
package com.vk.superapp.api.requests.app.catalog

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.dto.app.catalog.section.AppsCatalogSection
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

public abstract class BaseCatalogSectionsRequest(
    method: String,
    private val activeFeatures: String?,
    appFields: List<String>?
) : WebApiRequest<AppsCatalogSectionsResponse>(method) {

    init {
        // Blank feature strings are not sent, yet the raw value still becomes activeFeatures.
        activeFeatures?.let { str -> if (str.isNotBlank()) addParam("active_features", str) }
        appFields?.let { addParam("app_fields", it) }
    }

    override fun parse(responseJson: JSONObject): AppsCatalogSectionsResponse {
        val response = responseJson.getJSONObject("response")
        // A zero or absent count returns EMPTY before apps or items are read, so an empty reply
        // needs neither array.
        if (response.optInt("count", 0) == 0) return AppsCatalogSectionsResponse.EMPTY
        // Apps are keyed by id; when two share an id the later one replaces the earlier.
        val apps = response.getJSONArray("apps")?.let { appsArray ->
            Array(appsArray.length()) { i ->
                WebApiApplication.CREATOR.parse(appsArray.optJSONObject(i))
            }
        }!!.associateByTo(mutableMapOf()) { it.id }
        val sections = response.getJSONArray("items")
            ?.let { sectionsArray ->
                List(sectionsArray.length()) { i ->
                    sectionsArray.optJSONObject(i)?.let {
                        // Each section gets the app map to resolve the apps it lists.
                        AppsCatalogSection.parse(it, apps)
                    }
                }
            }?.filterNotNull()
            ?: listOf()
        // title is the first section's header title, or null when there are no sections.
        return AppsCatalogSectionsResponse(
            sections = sections,
            apps = apps,
            total = response.getInt("count"),
            title = sections.firstOrNull()?.header?.sectionTitle?.title,
            activeFeatures = activeFeatures
        )
    }
}
