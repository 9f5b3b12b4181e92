package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * How the pictures of an image stack are drawn.
 */
@Parcelize
public data class SuperAppUniversalWidgetImageStackStyleDto(
    @SerializedName("size")
    public val size: SuperAppUniversalWidgetImageStackStyleSizeDto? = null,
    @SerializedName("shape")
    public val shape: SuperAppUniversalWidgetImageStackStyleShapeDto? = null,
) : Parcelable
