package com.vk.api.generated.account.dto

import com.google.gson.annotations.SerializedName

/**
 * A field account.getInfo can be asked for (its "fields" parameter); value is the wire form.
 */
public enum class AccountGetInfoFieldsDto(
    public val `value`: String
) {
    @SerializedName("country")
    COUNTRY("country"),
}
