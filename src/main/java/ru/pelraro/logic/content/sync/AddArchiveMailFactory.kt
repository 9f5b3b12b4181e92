/*
 * Builds the archive-mail command group for the mailbox, passing the archive parameters through
 * whole together with both contexts.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.sync.ArchiveMailCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddArchiveMailFactory : AddActionFactory<ArchiveMailParams> {

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: ArchiveMailParams): Command<*, *> {
        return ArchiveMailCommandGroup(context, mailboxContext, params)
    }
}
