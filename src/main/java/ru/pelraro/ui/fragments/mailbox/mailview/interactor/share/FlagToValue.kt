/*
 * Declares a yes-or-no test over a mail message's content.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor.share

import ru.pelraro.data.entities.MailMessageContent

interface FlagToValue {
    fun isFlagged(content: MailMessageContent): Boolean
}
