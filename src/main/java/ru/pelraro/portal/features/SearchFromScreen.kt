package ru.pelraro.portal.features

/**
 * The screen a search was started from.
 */
enum class SearchFromScreen {
    MAIL,
    CONTACTS,
    CLOUD
}
