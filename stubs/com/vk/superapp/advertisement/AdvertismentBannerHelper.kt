// Stand-in for the ad layer's banner request helper: the banner request parameters are the app,
// the user and, when known, the location.
package com.vk.superapp.advertisement

import android.content.Context
import android.location.Location
import com.vk.dto.common.id.UserId

object AdvertismentBannerHelper {

    fun getBannerParameters(context: Context, appId: Long, userId: UserId, location: Location?): Map<String, String> =
        buildMap {
            put("app_id", appId.toString())
            put("user_id", userId.value.toString())
            location?.let {
                put("lat", it.latitude.toString())
                put("lon", it.longitude.toString())
            }
        }
}
