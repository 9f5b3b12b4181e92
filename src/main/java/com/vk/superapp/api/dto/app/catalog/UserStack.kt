package com.vk.superapp.api.dto.app.catalog

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.catalog.footer.ProfileItem
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The friends shown on a catalog item: a line of text about them and their profiles.
 */
@Parcelize
data class UserStack(
    val description: String?,
    val profiles: List<ProfileItem>,
) : Parcelable {
    companion object {
        /** Reads {"description", "profiles": [{"photo": [sizes]}]}. */
        fun parse(json: JSONObject): UserStack = UserStack(
            description = json.optString("description").ifEmpty { null },
            profiles = json.optObjects("profiles").map { ProfileItem(WebImage.parse(it.optJSONArray("photo"))) },
        )
    }
}
