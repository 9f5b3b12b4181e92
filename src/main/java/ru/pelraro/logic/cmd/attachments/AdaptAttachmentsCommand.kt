/*
 * Command that turns a list of file strings into mail attachment entries by handing them, with its
 * content resolver, to AttachEntryFactory.adaptAttachments.
 */
package ru.pelraro.logic.cmd.attachments

import android.content.ContentResolver
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.share.impl.AttachEntryFactory
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

class AdaptAttachmentsCommand(
    private val contentResolver: ContentResolver,
    files: List<String>
) : Command<List<String>, List<MailAttacheEntry>>(files) {

    override fun onExecute(selector: ExecutorSelector): List<MailAttacheEntry> {
        return AttachEntryFactory.adaptAttachments(contentResolver, params)
    }

    /**
     * Runs on the single executor named FILE_IO, the same one the other attachment commands here
     * use.
     */
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("FILE_IO")
}
