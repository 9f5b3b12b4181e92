/*
 * Carries what an IMAP send or draft command receives: addresses as plain strings, the subject,
 * HTML and plain bodies, an attachments editor, a sending-mode message id and an optional progress
 * listener.
 */
package ru.pelraro.data.cmd.imap

import ru.pelraro.logic.cmd.attachments.ProgressData
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor

data class ImapSendParams(
        val from: String?,
        val to: String?,
        val cc: String?,
        val bcc: String?,
        val subject: String?,
        val attachmentsEditor: AttachmentsEditor,
        val bodyHtml: String?,
        val bodyPlain: String?,
        val sendingModeMessageId: String?,
        val progressListener: ProgressListener<ProgressData>?
)
