/*
 * Holds only the picture size of a grid widget, chosen from SizeDto, and null when the key is
 * absent.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The size of a grid widget's pictures.
 */
@Parcelize
public data class SuperAppUniversalWidgetTypeGridRootStyleDto(
    @SerializedName("size")
    public val size: SizeDto? = null,
) : Parcelable {
    /**
     * Only medium and large are accepted here, so "small", which the image stack size enum
     * accepts, reads as null.
     */
    @Parcelize
    public enum class SizeDto(
        public val `value`: String
    ) : Parcelable {
        @SerializedName("medium")
        MEDIUM("medium"),

        @SerializedName("large")
        LARGE("large"),
    }
}
