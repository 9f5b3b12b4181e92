/*
 * Fills the linked-message fields of SendMessagePersistParamsImpl from a MessageContentEntity's
 * bodies, addresses, date and subject, and sets its attachment metadata to an empty string.
 */
package ru.pelraro.data.entities

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity

object MsgContentToPersistParamsMapper {

    /**
     * Changes params in place and returns Unit.
     */
    fun fillLinkedMessageInfo(entity: MessageContentEntity, params: SendMessagePersistParamsImpl) = with(params) {
        linkedHtmlBody = entity.bodyHTML
        linkedHtmlBodyPlain = entity.bodyPlain
        linkedCc = entity.cc
        linkedBcc = entity.bcc
        linkedDate = entity.fullDate
        linkedFromFull = entity.fromFull
        linkedFrom = entity.from
        linkedSubject = entity.subject
        linkedTo = entity.to
        linkedAttachMetadata = ""
    }
}
