package ru.pelraro.ui.addressbook.model

/**
 * The kind of client a contact was last seen in.
 */
enum class LastSeenClient {
    MOBILE,
    WEB
}
