/*
 * Gson reads the optional align string into AlignDto, which offers only left and right, unlike the
 * three values of SuperAppUniversalWidgetAlignDto. A missing align stays null.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Where badges sit on the pictures.
 */
@Parcelize
public data class SuperAppUniversalWidgetBaseBadgeStyleDto(
    @SerializedName("align")
    public val align: AlignDto? = null,
) : Parcelable {
    @Parcelize
    public enum class AlignDto(
        public val `value`: String
    ) : Parcelable {
        @SerializedName("left")
        LEFT("left"),

        @SerializedName("right")
        RIGHT("right"),
    }
}
