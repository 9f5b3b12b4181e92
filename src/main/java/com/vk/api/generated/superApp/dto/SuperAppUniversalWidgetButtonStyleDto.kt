package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The style of a universal widget button.
 */
@Parcelize
public data class SuperAppUniversalWidgetButtonStyleDto(
    @SerializedName("type")
    public val type: SuperAppUniversalWidgetButtonStyleTypeDto? = null,
) : Parcelable
