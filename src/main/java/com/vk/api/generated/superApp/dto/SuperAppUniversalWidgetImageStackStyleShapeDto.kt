package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The outline of the pictures of an image stack.
 */
@Parcelize
public enum class SuperAppUniversalWidgetImageStackStyleShapeDto(
    public val `value`: String
) : Parcelable {
    @SerializedName("circle")
    CIRCLE("circle"),

    @SerializedName("square")
    SQUARE("square"),
}
