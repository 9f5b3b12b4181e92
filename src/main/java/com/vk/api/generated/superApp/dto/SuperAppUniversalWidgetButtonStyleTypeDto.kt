/*
 * Gson maps the button style string to one of four constants by @SerializedName. value repeats
 * that string, and the enum is Parcelable so it travels with the button.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The look of a universal widget button.
 */
@Parcelize
public enum class SuperAppUniversalWidgetButtonStyleTypeDto(
    public val `value`: String
) : Parcelable {
    @SerializedName("primary")
    PRIMARY("primary"),

    @SerializedName("secondary")
    SECONDARY("secondary"),

    @SerializedName("tertiary")
    TERTIARY("tertiary"),

    @SerializedName("outline")
    OUTLINE("outline"),
}
