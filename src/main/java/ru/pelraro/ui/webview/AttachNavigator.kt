/*
 * Opens a message's attachments in a gallery, directly or by ID, or reports an error.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation

interface AttachNavigator {
    fun openGallery(content: MailMessageContent, targetAttach: AttachInformation, pos: Int)
    fun openAttach(content: MailMessageContent, targetAttachId: String, pos: Int)
    fun showError()
}
