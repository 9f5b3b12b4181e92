package ru.pelraro.ads.model.entity

/**
 * Kind of the extras a provider carries; stored by name.
 */
enum class ExtrasType {
    NATIVE,
    NATIVE_WEB,
    PARALLAX,
    UNSUPPORTED_FORMAT,
}
