package ru.pelraro.config

/**
 * The period the mail list groups letters by; the configuration names the constants in lower case
 * ("none", "weeks", "months").
 */
enum class GroupingTypeConfig {
    NONE,
    WEEKS,
    MONTHS,
}
