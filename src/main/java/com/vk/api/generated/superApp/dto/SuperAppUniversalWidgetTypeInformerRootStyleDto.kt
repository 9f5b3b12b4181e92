/*
 * Mirrors the three parts of an informer row with style-only objects: LeftDto, MiddleDto and
 * RightDto hold styles for the content that SuperAppUniversalWidgetTypeInformerRowDto and its left
 * and right sealed types carry. Each part lists one nullable style for each kind of content it can
 * show, and every field defaults to null, so an empty JSON object gives a style with no parts set.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The style of one informer row: of its left, middle and right parts.
 */
@Parcelize
public data class SuperAppUniversalWidgetTypeInformerRootStyleDto(
    @SerializedName("left")
    public val left: LeftDto? = null,
    @SerializedName("middle")
    public val middle: MiddleDto? = null,
    @SerializedName("right")
    public val right: RightDto? = null,
) : Parcelable {
    /**
     * image and icon match the image and icon forms of
     * SuperAppUniversalWidgetTypeInformerRowLeftDto, and badge matches the badge that both forms
     * carry.
     */
    @Parcelize
    public data class LeftDto(
        @SerializedName("image")
        public val image: SuperAppUniversalWidgetImageStyleDto? = null,
        @SerializedName("icon")
        public val icon: SuperAppUniversalWidgetIconStyleDto? = null,
        @SerializedName("badge")
        public val badge: SuperAppUniversalWidgetBaseBadgeStyleDto? = null,
    ) : Parcelable

    /**
     * title, subtitle and secondSubtitle match the text blocks of the row's MiddleDto; button
     * holds one style and buttons a list of styles, and both may be set.
     */
    @Parcelize
    public data class MiddleDto(
        @SerializedName("title")
        public val title: SuperAppUniversalWidgetTextStyleDto? = null,
        @SerializedName("subtitle")
        public val subtitle: SuperAppUniversalWidgetTextStyleDto? = null,
        @SerializedName("second_subtitle")
        public val secondSubtitle: SuperAppUniversalWidgetTextStyleDto? = null,
        @SerializedName("button")
        public val button: SuperAppUniversalWidgetButtonStyleDto? = null,
        @SerializedName("buttons")
        public val buttons: List<SuperAppUniversalWidgetButtonStyleDto>? = null,
        @SerializedName("vertical_align")
        public val verticalAlign: SuperAppUniversalWidgetVerticalAlignDto? = null,
    ) : Parcelable

    /**
     * counter, icon, button and imageStack match four of the five forms of
     * SuperAppUniversalWidgetTypeInformerRowRightDto; the user stack form has no matching style
     * field here.
     */
    @Parcelize
    public data class RightDto(
        @SerializedName("counter")
        public val counter: SuperAppUniversalWidgetTextStyleDto? = null,
        @SerializedName("icon")
        public val icon: SuperAppUniversalWidgetIconStyleDto? = null,
        @SerializedName("button")
        public val button: SuperAppUniversalWidgetButtonStyleDto? = null,
        @SerializedName("image_stack")
        public val imageStack: SuperAppUniversalWidgetImageStackStyleDto? = null,
    ) : Parcelable
}
