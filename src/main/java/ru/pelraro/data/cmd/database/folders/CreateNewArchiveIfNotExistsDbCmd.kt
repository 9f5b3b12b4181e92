/*
 * Looks up a folder by the given folder's id, account and owner. If no such row exists, it inserts
 * a copy and, when an owner is set, deletes that owner's folder at the id FolderGrantsManager
 * gives. If the row exists, it is flagged as archive and updated. The response carries the row
 * with a count of 1, or null with 0.
 */
package ru.pelraro.data.cmd.database.folders

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.utils.FolderGrantsManager

class CreateNewArchiveIfNotExistsDbCmd(context: Context, params: MailBoxFolder) : DatabaseCommandBase<MailBoxFolder, MailBoxFolder, Int>(context, MailBoxFolder::class.java, params) {
    /**
     * Does nothing when params.owner is null. Otherwise it deletes the row, scoped to the same
     * account and owner, whose id comes from FolderGrantsManager.getRootFolderIdOrDefault for that
     * owner.
     */
    private fun Dao<MailBoxFolder, Int>.delete_owner_folder() {
        val owner = this@CreateNewArchiveIfNotExistsDbCmd.params.owner ?: return
        val id = FolderGrantsManager.getRootFolderIdOrDefault(owner)
        val folder = SelectMailBoxUtil.findFolder(this, id, this@CreateNewArchiveIfNotExistsDbCmd.params)
        if (folder != null) {
            this.delete(folder)
        }
    }

    override fun request(dao: Dao<MailBoxFolder, Int>): AsyncDbHandler.CommonResponse<MailBoxFolder, Int> {
        // The insert uses this copy, while every lookup takes its account and owner from
        // this.params.
        val params = params.copy()
        var result = SelectMailBoxUtil.findFolder(dao, params.id.toLong(), this.params)
        if (result == null) {
            // Dao.create returns the number of rows added. On 0, result stays null and the owner's
            // folder is left in place.
            if (dao.create(params) > 0) {
                // Re-reading returns the row as stored, not the inserted object.
                result = SelectMailBoxUtil.findFolder(dao, params.id.toLong(), this.params)
                dao.delete_owner_folder()
            }
        } else {
            result.isArchive = true
            dao.update(result)
        }
        return AsyncDbHandler.CommonResponse(result, if (result == null) 0 else 1)
    }
}
