/*
 * Resolves the address an embedded app page opens at by sending the app, page url, owner id and
 * referrer, then reads the view and original urls back.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The address to open the app [appId] at for its [url] (owner [ownerId], opened from [ref]) (apps.getEmbeddedUrl).
 */
class AppsGetEmbeddedUrl(
    appId: Long,
    url: String,
    ownerId: UserId,
    ref: String?,
) : WebApiRequest<WebAppEmbeddedUrl>("apps.getEmbeddedUrl") {

    init {
        addParam("app_id", appId)
        addParam("url", url)
        addParam("owner_id", ownerId.value)
        addParam("ref", ref)
    }

    override fun parse(responseJson: JSONObject): WebAppEmbeddedUrl {
        val response = responseJson.getJSONObject("response")
        // view_url is required, so getString throws when it is absent. An empty or missing
        // original_url becomes null.
        return WebAppEmbeddedUrl(
            viewUrl = response.getString("view_url"),
            originalUrl = response.optString("original_url").ifEmpty { null },
        )
    }
}
