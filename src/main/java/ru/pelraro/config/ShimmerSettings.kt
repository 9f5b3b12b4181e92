/*
 * Single flag telling whether a shimmer effect serves as the list's loader.
 */
package ru.pelraro.config

data class ShimmerSettings(
    val isUseShimmerAsLoader: Boolean
)
