package ru.pelraro.ui.fragments.mailbox.newmail

/**
 * Layouts the new-mail screen inflates for its edit area and its reply header.
 */
interface NewMailConfiguration {

    val replyHeaderLayout: Int

    val mailEditLayout: Int
}
