package com.vk.superapp.api.contract.mappers

import com.google.gson.JsonObject
import com.vk.superapp.api.dto.app.AppFields
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.requests.app.catalog.BaseCatalogSectionsRequest
import org.json.JSONObject

/**
 * Maps between the kit's app types and the apps.* API: the field names sent, the catalog answer read.
 */
class AppMapper {

    /** The names of [appFields] as the API takes them; null stays null. */
    fun mapAppsFields(appFields: List<AppFields>?): List<String>? = appFields?.map { it.value }

    /**
     * The catalog of an apps.getMiniAppsCatalog answer, read as the other catalog requests read theirs; the
     * active features are the ones the answer names.
     */
    fun mapAppsCatalogSectionsResponse(response: JsonObject): AppsCatalogSectionsResponse {
        val json = JSONObject(response.toString())
        val activeFeatures = json.optJSONArray("active_features")?.let { features ->
            (0 until features.length()).joinToString(",") { features.optString(it) }
        }
        val reader = object : BaseCatalogSectionsRequest("apps.getMiniAppsCatalog", activeFeatures, null) {}
        return reader.parse(JSONObject().put("response", json))
    }
}
