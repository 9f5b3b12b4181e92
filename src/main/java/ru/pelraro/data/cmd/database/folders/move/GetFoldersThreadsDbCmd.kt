/*
 * For each listed folder, collects the thread ids of the representations stored in it whose thread
 * belongs to the current profile's account. It returns a map from folder id to those ids.
 * buildFolderThreadsQuery joins a folder filter with the account subquery from
 * buildThreadSubQuery, and loadThreadIdsInFolder walks the results. The dao handed to request is
 * not queried; all reads go through getDao for MailThread and MailThreadRepresentation.
 */
package ru.pelraro.data.cmd.database.folders.move

import android.content.Context
import com.j256.ormlite.dao.CloseableIterator
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.QueryBuilder
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.folders.FolderInfo
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailboxContext

class GetFoldersThreadsDbCmd(context: Context, params: List<FolderInfo>, private val mailboxContext: MailboxContext) : DatabaseCommandBase<List<FolderInfo>, MailMessage, String>(context, MailMessage::class.java, params) {

    /**
     * use closes the iterator even if a read or cast throws. A folder with no matching rows yields
     * an empty list, not a missing entry.
     */
    private fun loadThreadIdsInFolder(folderId: Long): List<String> {
        val iterator: CloseableIterator<*> = buildFolderThreadsQuery(folderId).iterator()
        return iterator.use {
            val threadIds = ArrayList<String>()
            while (iterator.hasNext()) {
                val next: MailThreadRepresentation = iterator.next() as MailThreadRepresentation
                threadIds.add(next.mailThreadId)
            }
            threadIds
        }
    }

    /**
     * Filters threads to the logged-in profile's account; the caller chooses the selected column.
     */
    private fun buildThreadSubQuery(): QueryBuilder<*, *> {
        val mailThreadDao = this.getDao<MailThread, Any>(MailThread::class.java)
        val threadSubQuery = mailThreadDao.queryBuilder()
        threadSubQuery.where().eq("account", mailboxContext.profile.login)
        return threadSubQuery
    }

    private fun buildFolderThreadsQuery(folderId: Long): QueryBuilder<*, *> {
        val mailThreadRepresentationDao = this.getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java)
        val queryBuilder = mailThreadRepresentationDao.queryBuilder()
        // A representation is kept only if its mail_thread is among the account's thread ids. For
        // example, a row in folder 5 that points at another account's thread is skipped.
        queryBuilder.where().eq("folder_id", folderId).and().`in`("mail_thread", buildThreadSubQuery().selectColumns("id"))
        return queryBuilder
    }

    /**
     * A folder listed twice is queried twice and keeps one map entry. The response wraps only the
     * map.
     */
    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        val folderMessagesMap = HashMap<Long, List<String>>()
        for (folder in params) {
            val messages = loadThreadIdsInFolder(folder.folderId)
            folderMessagesMap[folder.folderId] = messages
        }
        return AsyncDbHandler.CommonResponse(folderMessagesMap)
    }
}
