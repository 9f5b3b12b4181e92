/*
 * Forwards attachment-opening requests to the AttachNavigator passed into the constructor;
 * subclasses supply only how a message's content is loaded before an attachment opens.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation

abstract class BaseOpenAttachDelegate(
    private val navigator: AttachNavigator
) {
    /**
     * Opening by id goes to the navigator's openAttach, while openAttach below goes to the
     * gallery.
     */
    fun openAttachById(content: MailMessageContent, targetAttachId: String, pos: Int) {
        navigator.openAttach(content, targetAttachId, pos)
    }

    fun openAttach(content: MailMessageContent, targetAttach: AttachInformation, pos: Int) {
        navigator.openGallery(content, targetAttach, pos)
    }

    fun navigateBack() {
        navigator.showError()
    }

    abstract fun loadAttach(messageId: String, attachId: String, pos: Int)
}
