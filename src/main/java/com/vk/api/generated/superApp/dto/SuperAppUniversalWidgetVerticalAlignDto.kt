package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** Where an element of a universal widget sits vertically in its row. */
@Parcelize
public enum class SuperAppUniversalWidgetVerticalAlignDto(
    public val `value`: String
) : Parcelable {
    @SerializedName("top")
    TOP("top"),

    @SerializedName("center")
    CENTER("center"),

    @SerializedName("bottom")
    BOTTOM("bottom"),
}
