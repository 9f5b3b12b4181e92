/*
 * Lists the rows the mailbox settings screen can show; the interactor chooses which rows appear
 * and in what order.
 */
package ru.pelraro.ui.fragments.settings.mailbox

enum class MailSettingsItems {
    ARCHIVE, BCC_MYSELF, ADDRESS_BOOK, SENT_MESSAGES_IMAP, FOLDERS, FILTERS, MAIL_FORWARDING_FROM_OTHER_BOXES
}
