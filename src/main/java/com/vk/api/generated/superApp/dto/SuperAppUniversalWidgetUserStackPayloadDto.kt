package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A stack of avatars with the number of people and a text. Field names derived from the properties (camelCase to snake_case), as the neighbouring DTOs name theirs.
 */
@Parcelize
public data class SuperAppUniversalWidgetUserStackPayloadDto(
    @SerializedName("items")
    public val items: List<SuperAppUniversalWidgetImageBlockDto>? = null,
    @SerializedName("count")
    public val count: Int? = null,
    @SerializedName("description")
    public val description: String? = null,
) : Parcelable
