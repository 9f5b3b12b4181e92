/*
 * Holds a group's donut payment details as an Android Parcelable value. Gson fills each property
 * from the JSON key named in its SerializedName, and @Parcelize generates the code that writes it
 * to and reads it from a Parcel.
 */
package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.donut.dto.DonutSubscriptionMethodInfoDto
import kotlinx.parcelize.Parcelize

/**
 * When built in Kotlin, only status must be passed; every other property defaults to null, so
 * callers must handle absent prices, dates, flags and lists.
 */
@Parcelize
public data class GroupsGroupDonutPaymentInfoDto(
    @SerializedName("status")
    public val status: StatusDto,
    @SerializedName("forbidden_reason")
    public val forbiddenReason: GroupsGroupDonutPaymentInfoForbiddenReasonDto? = null,
    @SerializedName("max_price")
    public val maxPrice: Int? = null,
    @SerializedName("price_for_user")
    public val priceForUser: Int? = null,
    @SerializedName("next_payment_date")
    public val nextPaymentDate: Int? = null,
    @SerializedName("min_price")
    public val minPrice: Int? = null,
    @SerializedName("current_period")
    public val currentPeriod: Int? = null,
    @SerializedName("is_year_subscription_available")
    public val isYearSubscriptionAvailable: Boolean? = null,
    @SerializedName("is_powered_by_boosty")
    public val isPoweredByBoosty: Boolean? = null,
    @SerializedName("is_trial_subscription_available")
    public val isTrialSubscriptionAvailable: Boolean? = null,
    @SerializedName("change_amount_preset_prices")
    public val changeAmountPresetPrices: List<Int>? = null,
    @SerializedName("subscription_method_info")
    public val subscriptionMethodInfo: DonutSubscriptionMethodInfoDto? = null
) : Parcelable {
    /**
     * Each constant stores its wire text twice: SerializedName lets Gson map the JSON string to
     * the constant, and value returns that same text, so FORBIDDEN.value is "forbidden".
     */
    @Parcelize
    public enum class StatusDto(
        public val `value`: String
    ) : Parcelable {
        /**
         * Gson maps a status string that matches none of these four names to null, not to a
         * constant.
         */
        @SerializedName("can_subscribe")
        CAN_SUBSCRIBE("can_subscribe"),
        @SerializedName("can_resubscribe")
        CAN_RESUBSCRIBE("can_resubscribe"),
        @SerializedName("can_change_amount")
        CAN_CHANGE_AMOUNT("can_change_amount"),
        @SerializedName("forbidden")
        FORBIDDEN("forbidden");
    }
}
