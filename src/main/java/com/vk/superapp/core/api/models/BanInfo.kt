package com.vk.superapp.core.api.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** Why and for whom an account was banned, as the server reports it with the ban error. */
@Parcelize
data class BanInfo(
    val memberName: String?,
    val message: String?,
    val accessToken: String?,
    val secret: String?,
) : Parcelable {

    companion object {
        fun parse(json: JSONObject): BanInfo = BanInfo(
            memberName = json.optString("member_name").ifEmpty { null },
            message = json.optString("message").ifEmpty { null },
            accessToken = json.optString("access_token").ifEmpty { null },
            secret = json.optString("secret").ifEmpty { null },
        )
    }
}
