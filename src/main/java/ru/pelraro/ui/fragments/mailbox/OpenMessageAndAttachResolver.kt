/*
 * Declares callbacks for opening an attachment or a message thread.
 */
package ru.pelraro.ui.fragments.mailbox

interface OpenMessageAndAttachResolver {
    fun openAttachment(messageId: String, attachPartId: String)

    fun openMessageThread(messageId: String, threadId: String?)
}
