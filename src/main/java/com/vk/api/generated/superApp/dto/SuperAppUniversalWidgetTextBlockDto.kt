package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A text of a universal widget with its own style.
 */
@Parcelize
public data class SuperAppUniversalWidgetTextBlockDto(
    @SerializedName("value")
    public val value: String,
    @SerializedName("style")
    public val style: SuperAppUniversalWidgetTextStyleDto? = null,
) : Parcelable
