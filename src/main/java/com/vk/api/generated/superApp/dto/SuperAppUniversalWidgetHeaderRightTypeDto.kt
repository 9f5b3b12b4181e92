package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The mark on the right of a universal widget's header ("header_right_type"). */
@Parcelize
public enum class SuperAppUniversalWidgetHeaderRightTypeDto(
    public val `value`: String
) : Parcelable {
    @SerializedName("none")
    NONE("none"),

    @SerializedName("more")
    MORE("more"),

    @SerializedName("chevron")
    CHEVRON("chevron"),
}
