package ru.pelraro.ui.quickactions

/**
 * The action a right swipe on a mail row performs, chosen in the application settings.
 */
enum class QuickActionOption {
    NONE,
    READ,
    DELETE,
    ARCHIVE
}
