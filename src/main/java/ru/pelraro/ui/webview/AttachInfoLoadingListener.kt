/*
 * Callbacks for attachment loading that open an attachment's info or the attachment itself and
 * report that loading finished; also provides a data manager.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManagerProvider

interface AttachInfoLoadingListener : DataManagerProvider {
    fun openAttachInfo(content: MailMessageContent, targetAttach: AttachInformation, pos: Int)
    fun openAttach(content: MailMessageContent, targetAttachId: String, pos: Int)
    fun onAttachLoadingFinished()
}
