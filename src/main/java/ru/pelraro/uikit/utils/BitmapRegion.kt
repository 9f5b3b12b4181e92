package ru.pelraro.uikit.utils

/**
 * The part of a bitmap whose dominant color is asked for.
 */
enum class BitmapRegion {
    TOP,
    BOTTOM,
    WHOLE
}
