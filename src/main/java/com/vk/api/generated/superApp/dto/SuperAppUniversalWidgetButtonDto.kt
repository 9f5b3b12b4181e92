package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A button of a universal widget.
 */
@Parcelize
public data class SuperAppUniversalWidgetButtonDto(
    @SerializedName("action")
    public val action: SuperAppUniversalWidgetActionDto,
    @SerializedName("title")
    public val title: SuperAppUniversalWidgetTextBlockDto? = null,
    @SerializedName("icon")
    public val icon: SuperAppUniversalWidgetIconDto? = null,
    @SerializedName("style")
    public val style: SuperAppUniversalWidgetButtonStyleDto? = null,
) : Parcelable
