/*
 * Fetches the advertisement config via apps.getAdvertisementConfig and parses the object under
 * response; org.json throws a JSONException if that key is missing.
 */
package com.vk.superapp.api.requests.app

import com.vk.superapp.api.dto.app.AdvertisementConfig
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppsGetAdvertisementConfig : WebApiRequest<AdvertisementConfig>("apps.getAdvertisementConfig") {

    override var persistent: Boolean = true

    override fun parse(responseJson: JSONObject): AdvertisementConfig {
        return AdvertisementConfig.parse(responseJson.getJSONObject("response"))
    }
}
