package ru.pelraro.search.metasearch.ui

/**
 * The app the search screen was opened from.
 */
enum class OpenedFrom {
    MAIL,
    CONTACTS,
    CLOUD
}
