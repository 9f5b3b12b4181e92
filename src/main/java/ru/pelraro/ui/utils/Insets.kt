package ru.pelraro.ui.utils

/**
 * The window edges whose system-bar insets a view takes as padding.
 */
enum class Insets {
    LEFT, TOP, RIGHT, BOTTOM
}
