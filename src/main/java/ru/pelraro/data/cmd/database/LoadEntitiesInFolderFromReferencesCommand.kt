/*
 * Loads a folder's entities for an account through LoadEntitiesInFolderFromReferencesDbAction and,
 * in one case, places the account's pinned-mails virtual thread ahead of them. request runs the
 * action and hands the list to attachPinnedThread, which asks findPinnedThread whether a pinned
 * thread applies and wraps the result in one response. SQL failures are logged and returned as an
 * error response.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.cmd.database.action.LoadEntitiesInFolderFromReferencesDbAction
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.util.log.Log

class LoadEntitiesInFolderFromReferencesCommand(context: Context,
                                                params: Params)
    : DatabaseCommandBase<LoadEntitiesInFolderFromReferencesCommand.Params, MailEntityReference, Int>(context, MailEntityReference::class.java, params) {

    data class Params(
            val account: String,
            val folderId: Long,
            val readableOnly: Boolean,
            val limit: Int,
            val withAttachments: Boolean,
            val pinnedAtMailsListAllowed: Boolean
    )

    /**
     * The pinned thread is looked up only when folderId is 0, pinning in the mails list is allowed
     * and readableOnly is false. In every other case this returns null without running a query.
     */
    private fun findPinnedThread() =

            if (params.folderId == 0L && params.pinnedAtMailsListAllowed && !params.readableOnly)
                queryPinnedThread(params.account)
            else
                null

    /**
     * Returns the first pinned-thread row for the account, or null when there is none.
     */
    private fun queryPinnedThread(account: String): PinnedMailsVirtualThread? {
        return createDatabaseDaoProvider().getDao(PinnedMailsVirtualThread::class.java)
                .queryBuilder()
                .where()
                .eq("account", account)
                .queryForFirst() as PinnedMailsVirtualThread?
    }

    private fun attachPinnedThread(entities: List<*>): AsyncDbHandler.CommonResponse<MailEntityReference, Int> {
        val pinnedThread = findPinnedThread()
        // A found pinned thread becomes the first element, so the list is then one longer than the
        // loaded entities. The limit caps only the loaded entities and does not count the pinned
        // thread.
        return AsyncDbHandler.CommonResponse<MailEntityReference, Int>(if (pinnedThread != null) listOf(pinnedThread) + entities else entities, 0, null, null, null, null)
    }

    override fun request(referenceDao: Dao<MailEntityReference, Int>): AsyncDbHandler.CommonResponse<MailEntityReference, Int> {
        return try {
            val loadEntitiesInFolderAction = LoadEntitiesInFolderFromReferencesDbAction(createDatabaseDaoProvider(), context)
            // The pinned-thread query also runs inside this try, so an SQLException from it ends
            // in the same error response.
            attachPinnedThread(loadEntitiesInFolderAction.loadEntitiesInFolder(
                    params.account,
                    params.folderId,
                    0L,
                    params.limit.toLong(),
                    params.readableOnly,
                    params.withAttachments))
        } catch (e: SQLException) {
            log.e("Unable to load entities in folder with params $params", e)
            AsyncDbHandler.CommonResponse<MailEntityReference, Int>(e)
        }

    }

    companion object {
        private val log = Log.getLog("LoadEntitiesInFolderFromReferencesCommand")
    }
}
