package ru.pelraro.ui.bottombar

/**
 * Whether a bottom bar animation frame belongs to showing or to hiding the bar.
 */
enum class AnimationType {
    SHOWING,
    HIDING
}
