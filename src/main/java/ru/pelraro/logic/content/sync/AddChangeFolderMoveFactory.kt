/*
 * Turns folder-move update parameters into a folder-move change command group; it shares its
 * parameter type with the archive factory but adds no folder name or index.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams
import ru.pelraro.data.cmd.database.sync.folders.move.ChangeFolderMoveCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddChangeFolderMoveFactory : AddActionFactory<UpdateFolderMoveParams> {

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: UpdateFolderMoveParams): Command<*, *> {
        return ChangeFolderMoveCommandGroup(context, mailboxContext, params)
    }
}
