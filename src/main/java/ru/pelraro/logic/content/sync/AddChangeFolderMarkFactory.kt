/*
 * Turns folder-mark update parameters into a folder-mark change command group, passing the
 * parameter object as is together with the context and mailbox context.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams
import ru.pelraro.data.cmd.database.sync.folders.mark.ChangeFolderMarkCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddChangeFolderMarkFactory: AddActionFactory<UpdateFolderMarkParams> {

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: UpdateFolderMarkParams): Command<*, *> {
        return ChangeFolderMarkCommandGroup(context, mailboxContext, params)
    }
}
