package com.vk.api.generated.users.dto

import com.google.gson.annotations.SerializedName

/**
 * A field users.get can be asked for (its "fields" parameter); value is the wire form.
 */
public enum class UsersFieldsDto(
    public val `value`: String
) {
    @SerializedName("photo_100")
    PHOTO_100("photo_100"),
}
