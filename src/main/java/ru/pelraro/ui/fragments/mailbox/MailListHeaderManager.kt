/*
 * Lists the kinds of header the mail list header manager works with.
 */
package ru.pelraro.ui.fragments.mailbox

interface MailListHeaderManager {

    enum class Header {
        NONE,
        MULTISELECT_TUTORIAL,
        SEARCHING,
        NO_CONNECTION,
        CONNECTION_ERROR,
        SPAM_FOLDER
    }
}
