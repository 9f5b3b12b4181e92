/*
 * Holds the bodies of seven universal widget kinds, card, counter, grid, informer, internal,
 * scroll and table, as parcelable data classes under one sealed parent. All seven end in the same
 * fields: action, header icon list and title, additional header, footer, track code, weight,
 * updated time, additional header icon and header right type. They differ in root style and body:
 * text and image blocks for the card, items or rows for lists and grids, and a list of rows of
 * cells for the table. Card, grid, internal, scroll and table declare rootStyle non-null; counter
 * and informer let it be absent. Unlike the sibling sealed types, no @JsonAdapter is attached
 * here, so Gson binds a payload reflectively when it is asked for by its concrete class.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The payload of a universal widget, read as the subtype the widget's "type" names (universal_card ...).
 * Field names derived from the properties (camelCase to snake_case), as the neighbouring DTOs name theirs.
 */
public sealed class SuperAppWidgetPayloadDto : Parcelable {

    /** The payload of a card widget. */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeCardPayloadDto(
        @SerializedName("root_style")
        public val rootStyle: CardRootStyleDto,
        @SerializedName("image")
        public val image: SuperAppUniversalWidgetImageBlockDto? = null,
        @SerializedName("title")
        public val title: SuperAppUniversalWidgetTextBlockDto? = null,
        @SerializedName("subtitle")
        public val subtitle: SuperAppUniversalWidgetTextBlockDto? = null,
        @SerializedName("animation")
        public val animation: AnimationDto? = null,
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("header_icon")
        public val headerIcon: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("header_title")
        public val headerTitle: String? = null,
        @SerializedName("additional_header")
        public val additionalHeader: String? = null,
        @SerializedName("footer")
        public val footer: SuperAppUniversalWidgetFooterDto? = null,
        @SerializedName("track_code")
        public val trackCode: String? = null,
        @SerializedName("weight")
        public val weight: Float? = null,
        @SerializedName("updated_time")
        public val updatedTime: SuperAppUniversalWidgetUpdatedTimeDto? = null,
        @SerializedName("additional_header_icon")
        public val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        public val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null,
    ) : SuperAppWidgetPayloadDto()

    /**
     * Style of the card payload. imagePadding is a Boolean with no default, so the JSON is
     * expected to carry it, while the title, subtitle and second subtitle styles may each be
     * missing. It is nested in the sealed class but extends only Parcelable, so it is not one of
     * the payload kinds, and a when over SuperAppWidgetPayloadDto needs no branch for it.
     */
    @Parcelize
    public data class CardRootStyleDto(
        @SerializedName("image_padding")
        public val imagePadding: Boolean,
        @SerializedName("title")
        public val title: SuperAppUniversalWidgetTextStyleDto? = null,
        @SerializedName("subtitle")
        public val subtitle: SuperAppUniversalWidgetTextStyleDto? = null,
        @SerializedName("second_subtitle")
        public val secondSubtitle: SuperAppUniversalWidgetTextStyleDto? = null,
    ) : Parcelable

    /**
     * Animation of the card payload: an address and a repeat count, both optional, so {} parses
     * into an instance with both null. Like the root styles, it extends only Parcelable and stays
     * outside the payload hierarchy.
     */
    @Parcelize
    public data class AnimationDto(
        @SerializedName("url")
        public val url: String? = null,
        @SerializedName("repeat_count")
        public val repeatCount: Int? = null,
    ) : Parcelable

    /** The payload of a counter widget. */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeCounterPayloadDto(
        @SerializedName("root_style")
        public val rootStyle: SuperAppUniversalWidgetTypeCounterRootStyleDto? = null,
        @SerializedName("items")
        public val items: List<SuperAppUniversalWidgetTypeCounterItemDto>? = null,
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("header_icon")
        public val headerIcon: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("header_title")
        public val headerTitle: String? = null,
        @SerializedName("additional_header")
        public val additionalHeader: String? = null,
        @SerializedName("footer")
        public val footer: SuperAppUniversalWidgetFooterDto? = null,
        @SerializedName("track_code")
        public val trackCode: String? = null,
        @SerializedName("weight")
        public val weight: Float? = null,
        @SerializedName("updated_time")
        public val updatedTime: SuperAppUniversalWidgetUpdatedTimeDto? = null,
        @SerializedName("additional_header_icon")
        public val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        public val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null,
    ) : SuperAppWidgetPayloadDto()

    /** The payload of a grid widget. */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeGridPayloadDto(
        @SerializedName("root_style")
        public val rootStyle: SuperAppUniversalWidgetTypeGridRootStyleDto,
        @SerializedName("items")
        public val items: List<SuperAppUniversalWidgetImageBlockDto>? = null,
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("header_icon")
        public val headerIcon: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("header_title")
        public val headerTitle: String? = null,
        @SerializedName("additional_header")
        public val additionalHeader: String? = null,
        @SerializedName("footer")
        public val footer: SuperAppUniversalWidgetFooterDto? = null,
        @SerializedName("track_code")
        public val trackCode: String? = null,
        @SerializedName("weight")
        public val weight: Float? = null,
        @SerializedName("updated_time")
        public val updatedTime: SuperAppUniversalWidgetUpdatedTimeDto? = null,
        @SerializedName("additional_header_icon")
        public val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        public val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null,
    ) : SuperAppWidgetPayloadDto()

    /** The payload of an informer widget. */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeInformerPayloadDto(
        @SerializedName("root_style")
        public val rootStyle: List<SuperAppUniversalWidgetTypeInformerRootStyleDto>? = null,
        @SerializedName("rows")
        public val rows: List<SuperAppUniversalWidgetTypeInformerRowDto>? = null,
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("header_icon")
        public val headerIcon: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("header_title")
        public val headerTitle: String? = null,
        @SerializedName("additional_header")
        public val additionalHeader: String? = null,
        @SerializedName("footer")
        public val footer: SuperAppUniversalWidgetFooterDto? = null,
        @SerializedName("track_code")
        public val trackCode: String? = null,
        @SerializedName("weight")
        public val weight: Float? = null,
        @SerializedName("updated_time")
        public val updatedTime: SuperAppUniversalWidgetUpdatedTimeDto? = null,
        @SerializedName("additional_header_icon")
        public val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        public val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null,
    ) : SuperAppWidgetPayloadDto()

    /** The payload of an internal widget. */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeInternalPayloadDto(
        @SerializedName("root_style")
        public val rootStyle: InternalRootStyleDto,
        @SerializedName("subtitle")
        public val subtitle: SuperAppUniversalWidgetTextBlockDto? = null,
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("header_icon")
        public val headerIcon: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("header_title")
        public val headerTitle: String? = null,
        @SerializedName("additional_header")
        public val additionalHeader: String? = null,
        @SerializedName("footer")
        public val footer: SuperAppUniversalWidgetFooterDto? = null,
        @SerializedName("track_code")
        public val trackCode: String? = null,
        @SerializedName("weight")
        public val weight: Float? = null,
        @SerializedName("updated_time")
        public val updatedTime: SuperAppUniversalWidgetUpdatedTimeDto? = null,
        @SerializedName("additional_header_icon")
        public val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        public val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null,
    ) : SuperAppWidgetPayloadDto()

    /**
     * Root style of the internal payload, with only optional title and subtitle text styles. The
     * internal payload declares this object non-null even though every field inside it may be
     * absent, so "root_style":{} is enough to fill it.
     */
    @Parcelize
    public data class InternalRootStyleDto(
        @SerializedName("title")
        public val title: SuperAppUniversalWidgetTextStyleDto? = null,
        @SerializedName("subtitle")
        public val subtitle: SuperAppUniversalWidgetTextStyleDto? = null,
    ) : Parcelable

    /** The payload of a scroll widget. */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeScrollPayloadDto(
        @SerializedName("root_style")
        public val rootStyle: SuperAppUniversalWidgetTypeScrollRootStyleDto,
        @SerializedName("items")
        public val items: List<SuperAppUniversalWidgetTypeScrollItemDto>? = null,
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("header_icon")
        public val headerIcon: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("header_title")
        public val headerTitle: String? = null,
        @SerializedName("additional_header")
        public val additionalHeader: String? = null,
        @SerializedName("footer")
        public val footer: SuperAppUniversalWidgetFooterDto? = null,
        @SerializedName("track_code")
        public val trackCode: String? = null,
        @SerializedName("weight")
        public val weight: Float? = null,
        @SerializedName("updated_time")
        public val updatedTime: SuperAppUniversalWidgetUpdatedTimeDto? = null,
        @SerializedName("additional_header_icon")
        public val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        public val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null,
    ) : SuperAppWidgetPayloadDto()

    /** The payload of a table widget. */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeTablePayloadDto(
        @SerializedName("root_style")
        public val rootStyle: SuperAppUniversalWidgetTypeTableRootStyleDto,
        @SerializedName("items")
        public val items: List<List<SuperAppUniversalWidgetTypeTableCellDto>>? = null,
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("header_icon")
        public val headerIcon: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("header_title")
        public val headerTitle: String? = null,
        @SerializedName("additional_header")
        public val additionalHeader: String? = null,
        @SerializedName("footer")
        public val footer: SuperAppUniversalWidgetFooterDto? = null,
        @SerializedName("track_code")
        public val trackCode: String? = null,
        @SerializedName("weight")
        public val weight: Float? = null,
        @SerializedName("updated_time")
        public val updatedTime: SuperAppUniversalWidgetUpdatedTimeDto? = null,
        @SerializedName("additional_header_icon")
        public val additionalHeaderIcon: SuperAppUniversalWidgetAdditionalHeaderIconDto? = null,
        @SerializedName("header_right_type")
        public val headerRightType: SuperAppUniversalWidgetHeaderRightTypeDto? = null,
    ) : SuperAppWidgetPayloadDto()
}
