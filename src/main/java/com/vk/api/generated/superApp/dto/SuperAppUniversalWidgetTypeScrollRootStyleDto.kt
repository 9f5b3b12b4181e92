/*
 * Styles every item of a scroll widget: size and align set the layout, and image, title,
 * description and badge give the styles for the same-named fields of
 * SuperAppUniversalWidgetTypeScrollItemDto. Every field is nullable with a null default, so any
 * key may be missing.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The style of a scroll widget's items.
 */
@Parcelize
public data class SuperAppUniversalWidgetTypeScrollRootStyleDto(
    @SerializedName("size")
    public val size: SizeDto? = null,
    @SerializedName("align")
    public val align: SuperAppUniversalWidgetAlignDto? = null,
    @SerializedName("image")
    public val image: SuperAppUniversalWidgetImageStyleDto? = null,
    @SerializedName("title")
    public val title: SuperAppUniversalWidgetTextStyleDto? = null,
    @SerializedName("description")
    public val description: SuperAppUniversalWidgetTextStyleDto? = null,
    @SerializedName("badge")
    public val badge: SuperAppUniversalWidgetBaseBadgeStyleDto? = null,
) : Parcelable {
    /**
     * Three sizes are accepted; an unknown string read by Gson leaves size null.
     */
    @Parcelize
    public enum class SizeDto(
        public val `value`: String
    ) : Parcelable {
        @SerializedName("regular")
        REGULAR("regular"),

        @SerializedName("large")
        LARGE("large"),

        @SerializedName("extra_large")
        EXTRA_LARGE("extra_large"),
    }
}
