package com.vk.superapp.api.dto.user

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import org.json.JSONObject

/** A user as mini apps and widgets see them: name, photo, city and profile privacy. */
data class WebUserShortInfo(
    val id: UserId,
    val firstName: String,
    val lastName: String,
    val isFemale: Boolean,
    val isClosed: Boolean,
    val canAccessClosed: Boolean,
    val photo: WebImage,
    val city: String?,
) {
    val fullName: String get() = "$firstName $lastName".trim()

    companion object {
        /**
         * Reads a user object of the API (id, names, sex, privacy, city and the square photo_<width> fields).
         */
        fun parse(json: JSONObject): WebUserShortInfo = WebUserShortInfo(
            id = UserId(json.getLong("id")),
            firstName = json.optString("first_name"),
            lastName = json.optString("last_name"),
            isFemale = json.optInt("sex") == 1,
            isClosed = json.optBoolean("is_closed"),
            canAccessClosed = json.optBoolean("can_access_closed", true),
            photo = WebImage(
                listOf(50, 100, 200).mapNotNull { size ->
                    json.optString("photo_$size").ifEmpty { null }?.let { WebImageSize(it, size, size) }
                }
            ),
            city = json.optJSONObject("city")?.optString("title")?.ifEmpty { null },
        )

        /** The user fields [parse] reads, as the API's fields parameter. */
        const val FIELDS = "photo_50,photo_100,photo_200,sex,city,is_closed,can_access_closed"
    }
}
