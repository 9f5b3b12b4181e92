/*
 * Represents one informer row as an optional tap action and three parts: left and right are sealed
 * types, each read by its own adapter from a "type" tag, while middle is a plain nested class read
 * by reflection. The row's look comes separately from
 * SuperAppUniversalWidgetTypeInformerRootStyleDto, whose parts use the same left, middle and right
 * names.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One row of an informer widget.
 */
@Parcelize
public data class SuperAppUniversalWidgetTypeInformerRowDto(
    @SerializedName("action")
    public val action: SuperAppUniversalWidgetActionDto? = null,
    @SerializedName("left")
    public val left: SuperAppUniversalWidgetTypeInformerRowLeftDto? = null,
    @SerializedName("middle")
    public val middle: MiddleDto? = null,
    @SerializedName("right")
    public val right: SuperAppUniversalWidgetTypeInformerRowRightDto? = null,
) : Parcelable {
    /**
     * title is the only required field; each avatars entry is an image block read as the entity or
     * the inline form according to whether it has "object_id".
     */
    @Parcelize
    public data class MiddleDto(
        @SerializedName("title")
        public val title: SuperAppUniversalWidgetTextBlockDto,
        @SerializedName("subtitle")
        public val subtitle: SuperAppUniversalWidgetTextBlockDto? = null,
        @SerializedName("second_subtitle")
        public val secondSubtitle: SuperAppUniversalWidgetTextBlockDto? = null,
        @SerializedName("avatars")
        public val avatars: List<SuperAppUniversalWidgetImageBlockDto>? = null,
        @SerializedName("button")
        public val button: SuperAppUniversalWidgetButtonDto? = null,
    ) : Parcelable
}
