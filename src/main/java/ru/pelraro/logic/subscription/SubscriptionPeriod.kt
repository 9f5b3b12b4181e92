package ru.pelraro.logic.subscription

import androidx.annotation.StringRes
import com.my.mail.R

/**
 * How often a subscription is paid for, with the word shown after the price ("<price>/<period>").
 */
enum class SubscriptionPeriod(@StringRes val resId: Int) {
    WEEK(R.string.subscription_period_week),
    MONTH(R.string.subscription_period_month),
    THREE_MONTHS(R.string.subscription_period_three_months),
    SEASON(R.string.subscription_period_season),
    HALF_YEAR(R.string.subscription_period_half_year),
    YEAR(R.string.subscription_period_year),
}
