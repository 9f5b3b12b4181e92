package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The size of the pictures of an image stack.
 */
@Parcelize
public enum class SuperAppUniversalWidgetImageStackStyleSizeDto(
    public val `value`: String
) : Parcelable {
    @SerializedName("small")
    SMALL("small"),

    @SerializedName("medium")
    MEDIUM("medium"),

    @SerializedName("large")
    LARGE("large"),
}
