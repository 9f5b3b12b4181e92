package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The extra icon in a universal widget's header ("additional_header_icon"). */
@Parcelize
public data class SuperAppUniversalWidgetAdditionalHeaderIconDto(
    @SerializedName("image")
    public val image: SuperAppUniversalWidgetImageBlockDto? = null,
) : Parcelable
