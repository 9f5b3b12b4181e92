package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImageDto
import kotlinx.parcelize.Parcelize

/**
 * One picture of an image stack, in its sizes.
 */
@Parcelize
public data class SuperAppUniversalWidgetImageStackItemDto(
    @SerializedName("sizes")
    public val sizes: List<BaseImageDto>? = null,
) : Parcelable
