package ru.pelraro.logic.subscription

/**
 * How often a subscription is paid for.
 */
enum class SubscriptionPeriod {
    WEEK,
    MONTH,
    THREE_MONTHS,
    SEASON,
    HALF_YEAR,
    YEAR,
}
