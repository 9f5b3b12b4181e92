package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A stack of pictures with one tap action and the text of the last one ("+12"). Field names derived from the properties (camelCase to snake_case), as the neighbouring DTOs name theirs.
 */
@Parcelize
public data class SuperAppUniversalWidgetImageStackPayloadDto(
    @SerializedName("items")
    public val items: List<SuperAppUniversalWidgetImageStackItemDto>? = null,
    @SerializedName("action")
    public val action: SuperAppUniversalWidgetActionDto? = null,
    @SerializedName("last_image_text")
    public val lastImageText: String? = null,
) : Parcelable
