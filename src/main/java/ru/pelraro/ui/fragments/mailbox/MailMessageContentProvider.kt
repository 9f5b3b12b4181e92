/*
 * Exposes a message id that is always non-null alongside message content that may be null.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.entities.MailMessageContent

interface MailMessageContentProvider {

    val mailMessageContent: MailMessageContent?

    val mailMessageId: String
}
