/*
 * Gson matches each JSON weight string to a constant through @SerializedName; value holds the same
 * string on every constant, and Parcelize lets a constant travel in a Parcel.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The font weight of a universal widget text.
 */
@Parcelize
public enum class SuperAppUniversalWidgetWeightDto(
    public val `value`: String
) : Parcelable {
    @SerializedName("light")
    LIGHT("light"),

    @SerializedName("regular")
    REGULAR("regular"),

    @SerializedName("medium")
    MEDIUM("medium"),
}
