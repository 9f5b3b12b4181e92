/*
 * Gson maps the align string left, center or right to a constant by its @SerializedName; value
 * holds the same string.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The horizontal alignment of a universal widget element.
 */
@Parcelize
public enum class SuperAppUniversalWidgetAlignDto(
    public val `value`: String
) : Parcelable {
    @SerializedName("left")
    LEFT("left"),

    @SerializedName("center")
    CENTER("center"),

    @SerializedName("right")
    RIGHT("right"),
}
