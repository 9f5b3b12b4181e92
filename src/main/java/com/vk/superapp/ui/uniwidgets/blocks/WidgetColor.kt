package com.vk.superapp.ui.uniwidgets.blocks

/** Colours a universal widget may give its text and icons; NONE keeps the view's own. */
enum class WidgetColor {
    NONE,
    ACCENT,
    PRIMARY,
    TEXT_PRIMARY,
    TEXT_SECONDARY,
    ICON_TERTIARY,
    DYNAMIC_BLUE,
    DYNAMIC_GRAY,
    DYNAMIC_RED,
    DYNAMIC_GREEN,
    DYNAMIC_ORANGE,
    DYNAMIC_VIOLET,
}
