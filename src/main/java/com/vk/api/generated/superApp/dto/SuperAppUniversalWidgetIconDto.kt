package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An icon of a universal widget: its sizes, style and tap action.
 */
@Parcelize
public data class SuperAppUniversalWidgetIconDto(
    @SerializedName("items")
    public val items: List<SuperAppUniversalWidgetImageItemDto>,
    @SerializedName("style")
    public val style: SuperAppUniversalWidgetIconStyleDto? = null,
    @SerializedName("action")
    public val action: SuperAppUniversalWidgetActionDto? = null,
) : Parcelable
