/*
 * Builds a folder-archive change command group from folder-move parameters, adding the localized
 * archive folder name and the folder index taken from the common data manager.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import com.my.mail.R
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams
import ru.pelraro.data.cmd.database.sync.ChangeFolderArchiveCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command

class AddChangeFolderArchiveFactory : AddActionFactory<UpdateFolderMoveParams> {

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: UpdateFolderMoveParams): Command<*, *> {
        // The name is read from the current resources, so it follows the locale in effect when the
        // command is created.
        val archiveName: String = context.getResources().getString(R.string.archive_folder)
        val folderIndex = CommonDataManager.from(context).folderIndex
        return ChangeFolderArchiveCommandGroup(context, mailboxContext, params, archiveName, folderIndex)
    }
}
