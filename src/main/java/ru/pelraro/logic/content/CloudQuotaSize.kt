package ru.pelraro.logic.content

/**
 * How full the user's cloud storage is.
 */
enum class CloudQuotaSize {
    OVERFULL,
    FULL,
    ALMOST_FULL,
    LOW_SPACE,
    ENOUGH_SPACE,
}
