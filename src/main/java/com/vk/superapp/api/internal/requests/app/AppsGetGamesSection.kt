/*
 * Fetches one page of a games catalog section, chosen by section id, offset and count.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The games of the catalog section [sectionId]: [count] from [offset] (apps.getGamesSection).
 */
class AppsGetGamesSection(
    sectionId: String,
    offset: Int,
    count: Int,
) : WebApiRequest<AppsSection>("apps.getGamesSection") {

    init {
        addParam("section_id", sectionId)
        addParam("offset", offset)
        addParam("count", count)
    }

    /**
     * The response object is read as the section itself, so its count falls back to the number of
     * returned items when absent.
     */
    override fun parse(responseJson: JSONObject): AppsSection = responseJson.getJSONObject("response").toAppsSection()
}
