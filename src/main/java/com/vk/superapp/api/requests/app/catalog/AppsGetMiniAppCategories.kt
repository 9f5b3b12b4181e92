/*
 * Requests the mini apps catalog's categories and turns the items array of the response into
 * AppsCategory values.
 */
package com.vk.superapp.api.requests.app.catalog

import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The categories of the mini apps catalog (apps.getMiniAppCategories).
 */
class AppsGetMiniAppCategories : WebApiRequest<List<AppsCategory>>("apps.getMiniAppCategories") {

    override fun parse(responseJson: JSONObject): List<AppsCategory> {
        // A missing items array gives an empty list, but a missing response object makes
        // getJSONObject throw; entries that are not JSON objects are dropped by mapNotNull.
        val items = responseJson.getJSONObject("response").optJSONArray("items") ?: return emptyList()
        return (0 until items.length()).mapNotNull { items.optJSONObject(it)?.let(AppsCategory::parse) }
    }
}
