package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The colour and weight of a universal widget text.
 */
@Parcelize
public data class SuperAppUniversalWidgetTextStyleDto(
    @SerializedName("color")
    public val color: SuperAppUniversalWidgetColorDto? = null,
    @SerializedName("weight")
    public val weight: SuperAppUniversalWidgetWeightDto? = null,
) : Parcelable
