package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The sections of the apps catalog ([category]: one section only), near [location], with the extra app
 * [fields] (apps.getVkApps). [allowPublicOnly] serves a user who is not signed in.
 */
class AppsGetVKApps(
    category: String? = null,
    count: Int? = null,
    offset: Int? = null,
    allowPublicOnly: Boolean = false,
    location: Location? = null,
    fields: List<String>? = null,
) : WebApiRequest<List<AppsSection>>("apps.getVkApps") {

    class Location(val lat: Double, val lon: Double)

    init {
        addParam("category", category)
        count?.let { addParam("count", it) }
        offset?.let { addParam("offset", it) }
        location?.let {
            addParam("latitude", it.lat)
            addParam("longitude", it.lon)
        }
        addParam("fields", fields)
        if (allowPublicOnly) {
            setAnonymous(true)
            allowNoAuth()
        }
    }

    override fun parse(responseJson: JSONObject): List<AppsSection> {
        val response = responseJson.get("response")
        val sections = (response as? JSONObject)?.optJSONArray("items") ?: responseJson.optJSONArray("response")
            ?: return emptyList()
        return (0 until sections.length()).mapNotNull { sections.optJSONObject(it)?.toAppsSection() }
    }
}
