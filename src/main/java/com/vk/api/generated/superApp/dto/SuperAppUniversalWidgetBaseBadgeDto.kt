/*
 * Gson reads a badge object: type picks NEW, DISCOUNT or IMAGE, value is free text and images is a
 * list of picture items. All three fields may be missing, and nothing here ties images to IMAGE or
 * value to DISCOUNT.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A badge on a universal widget picture: new, discount or a picture.
 */
@Parcelize
public data class SuperAppUniversalWidgetBaseBadgeDto(
    @SerializedName("type")
    public val type: TypeDto? = null,
    @SerializedName("value")
    public val value: String? = null,
    @SerializedName("images")
    public val images: List<SuperAppUniversalWidgetImageItemDto>? = null,
) : Parcelable {
    @Parcelize
    public enum class TypeDto(
        public val `value`: String
    ) : Parcelable {
        @SerializedName("new")
        NEW("new"),

        @SerializedName("discount")
        DISCOUNT("discount"),

        @SerializedName("image")
        IMAGE("image"),
    }
}
