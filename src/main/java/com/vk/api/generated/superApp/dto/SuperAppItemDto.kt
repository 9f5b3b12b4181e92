/*
 * Gson reads one widget entry of a superApp.get answer into SuperAppItemDto. The type and size
 * strings pick constants of the nested TypeDto and SizeDto enums by their @SerializedName. The
 * payload key goes through SuperAppUniversalWidgetActionDto.RawJsonAdapter, so the widget's JSON,
 * whatever its shape, is kept as text for later parsing. The other fields are flat ids, flags and
 * the shared SuperAppUpdateOptionsDto, and none of them is checked against another. Since the item
 * and both enums are Parcelable, the whole item can be put into a Bundle or an Intent.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One widget of a superApp.get answer: its kind, size, ids and flags. The type names are the ones
 * SuperAppWidget.parse knows.
 */
@Parcelize
public data class SuperAppItemDto(
    @SerializedName("type")
    public val type: TypeDto,
    @SerializedName("uid")
    public val uid: String? = null,
    @SerializedName("widget_id")
    public val widgetId: String? = null,
    @SerializedName("size")
    public val size: SizeDto? = null,
    @SerializedName("is_enabled")
    public val isEnabled: Boolean? = null,
    @SerializedName("is_unremovable")
    public val isUnremovable: Boolean? = null,
    @SerializedName("is_updated_by_queue")
    public val isUpdatedByQueue: Boolean? = null,
    @SerializedName("allowed_to_enable_by_queue")
    public val allowedToEnableByQueue: Boolean? = null,
    @SerializedName("peer_id")
    public val peerId: String? = null,
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("action_title")
    public val actionTitle: String? = null,
    @SerializedName("payload_hash")
    public val payloadHash: String? = null,
    @SerializedName("update_options")
    public val updateOptions: SuperAppUpdateOptionsDto? = null,
    /** The widget's own content as JSON text, read by the widget's parser. */
    @SerializedName("payload")
    @JsonAdapter(SuperAppUniversalWidgetActionDto.RawJsonAdapter::class)
    public val payload: String? = null,
) : Parcelable {

    @Parcelize
    public enum class TypeDto(
        public val `value`: String
    ) : Parcelable {
        @SerializedName("horizontal_button_scroll")
        HORIZONTAL_BUTTON_SCROLL("horizontal_button_scroll"),

        @SerializedName("assistant")
        ASSISTANT("assistant"),

        /**
         * This is a separate constant: assistant_v2 never falls back to ASSISTANT, because names
         * only match in full.
         */
        @SerializedName("assistant_v2")
        ASSISTANT_V2("assistant_v2"),

        @SerializedName("greeting")
        GREETING("greeting"),

        /**
         * Likewise kept apart from GREETING.
         */
        @SerializedName("greeting_v2")
        GREETING_V2("greeting_v2"),

        @SerializedName("music")
        MUSIC("music"),

        @SerializedName("covid_dynamic")
        COVID_DYNAMIC("covid_dynamic"),

        @SerializedName("onboarding_panel")
        ONBOARDING_PANEL("onboarding_panel"),

        @SerializedName("showcase_menu")
        SHOWCASE_MENU("showcase_menu"),

        @SerializedName("dock_block")
        DOCK_BLOCK("dock_block"),

        @SerializedName("vk_run")
        VK_RUN("vk_run"),

        @SerializedName("ads_easy_promote")
        ADS_EASY_PROMOTE("ads_easy_promote"),

        @SerializedName("exchange_rates")
        EXCHANGE_RATES("exchange_rates"),

        @SerializedName("coupon")
        COUPON("coupon"),

        @SerializedName("vkpay_slim")
        VKPAY_SLIM("vkpay_slim"),

        @SerializedName("promo")
        PROMO("promo"),

        @SerializedName("mini_widgets")
        MINI_WIDGETS("mini_widgets"),

        /**
         * The eight universal_* kinds run from here to the end of the enum.
         */
        @SerializedName("universal_informer")
        UNIVERSAL_INFORMER("universal_informer"),

        @SerializedName("universal_scroll")
        UNIVERSAL_SCROLL("universal_scroll"),

        @SerializedName("universal_internal")
        UNIVERSAL_INTERNAL("universal_internal"),

        @SerializedName("universal_table")
        UNIVERSAL_TABLE("universal_table"),

        @SerializedName("universal_counter")
        UNIVERSAL_COUNTER("universal_counter"),

        @SerializedName("universal_placeholder")
        UNIVERSAL_PLACEHOLDER("universal_placeholder"),

        @SerializedName("universal_card")
        UNIVERSAL_CARD("universal_card"),

        @SerializedName("universal_grid")
        UNIVERSAL_GRID("universal_grid"),
    }

    /**
     * Gson leaves size null when the key is missing, so null is not the same as REGULAR.
     */
    @Parcelize
    public enum class SizeDto(
        public val `value`: String
    ) : Parcelable {
        /**
         * Only the exact strings regular and compact are matched.
         */
        @SerializedName("regular")
        REGULAR("regular"),

        @SerializedName("compact")
        COMPACT("compact"),
    }
}
