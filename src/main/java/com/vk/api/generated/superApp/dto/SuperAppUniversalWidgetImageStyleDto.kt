/*
 * Describes how an image is shaped and placed, with TypeDto naming the outline; every field is
 * nullable with a null default, so an empty JSON object yields a style with nothing set.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** How a universal widget's image is drawn: its outline, whether it is verified, its vertical place. */
@Parcelize
public data class SuperAppUniversalWidgetImageStyleDto(
    @SerializedName("type")
    public val type: TypeDto? = null,
    @SerializedName("is_verified")
    public val isVerified: Boolean? = null,
    @SerializedName("vertical_align")
    public val verticalAlign: SuperAppUniversalWidgetVerticalAlignDto? = null,
) : Parcelable {

    /**
     * Each constant's value equals its SerializedName, so value gives back the text Gson writes;
     * an unknown string reads as a null type.
     */
    @Parcelize
    public enum class TypeDto(
        public val `value`: String
    ) : Parcelable {
        @SerializedName("app")
        APP("app"),

        @SerializedName("square")
        SQUARE("square"),

        @SerializedName("circle")
        CIRCLE("circle"),

        @SerializedName("poster")
        POSTER("poster"),

        @SerializedName("tv")
        TV("tv"),

        @SerializedName("raw")
        RAW("raw"),
    }
}
