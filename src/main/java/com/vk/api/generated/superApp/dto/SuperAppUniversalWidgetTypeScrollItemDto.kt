package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One item of a scroll widget.
 */
@Parcelize
public data class SuperAppUniversalWidgetTypeScrollItemDto(
    @SerializedName("image")
    public val image: SuperAppUniversalWidgetImageBlockDto? = null,
    @SerializedName("title")
    public val title: SuperAppUniversalWidgetTextBlockDto? = null,
    @SerializedName("description")
    public val description: SuperAppUniversalWidgetTextBlockDto? = null,
    @SerializedName("badge")
    public val badge: SuperAppUniversalWidgetBaseBadgeDto? = null,
    @SerializedName("action")
    public val action: SuperAppUniversalWidgetActionDto? = null,
) : Parcelable
