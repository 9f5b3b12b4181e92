package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The colour and vertical place of a universal widget icon.
 */
@Parcelize
public data class SuperAppUniversalWidgetIconStyleDto(
    @SerializedName("color")
    public val color: SuperAppUniversalWidgetColorDto? = null,
    @SerializedName("vertical_align")
    public val verticalAlign: SuperAppUniversalWidgetVerticalAlignDto? = null,
) : Parcelable
