/*
 * Unpins a set of threads for one account. It first checks access to every folder that holds a
 * marked message of those threads, then clears the message mark and resets the representation
 * counters, recording undo data before each update. request picks one of two representation paths
 * by calling MailThreadRepresentation.isOutlawFolder on the current folder id. Query builders are
 * nested as subqueries: thread ids for the account feed representation ids, which feed the final
 * update filters. The returned count covers representation rows only, not the messages changed by
 * unpinMessages.
 */
package ru.pelraro.data.cmd.database.threads.mark

import android.content.Context


import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.QueryBuilder
import com.j256.ormlite.stmt.Where

import ru.pelraro.MailApplication
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.BaseThreadsAndMailsDbCmd
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.MailboxAccessChecker
import ru.pelraro.util.log.Log

class MarkUnPinThreadsDbCmd(context: Context, params: MarkThreadsDbCmd.Params) :
    MarkThreadsDbCmd(context, params) {

    override fun request(dao: Dao<*, *>): AsyncDbHandler.CommonResponse<MailThreadRepresentation, Int> {
        return try {
            // Access is checked before any write. If the check throws AccessibilityException, the
            // catch returns it as an error response and no update has run.
            loadAffectedFolders()
            unpinMessages()
            var changed = 0
            // For example, take two threads each shown in the current folder and in one other
            // folder. The first branch can change 2 + 2 = 4 rows. The other branch updates only
            // the two current-folder rows and skips the folder exclusions.
            if (!MailThreadRepresentation.isOutlawFolder(params.folderId)) {
                changed += updateThreadFlags(0, true)
                changed += updateRepresentationFlags(0)
            } else {
                changed += updateThreadFlags(0, false)
            }
            log.d("Unpinned $changed items")
            AsyncDbHandler.CommonResponse(changed, undoHolder)
        } catch (e: AccessibilityException) {
            log.e("Error while unpin", e)
            AsyncDbHandler.CommonResponse(e)
        }
    }

    private fun unpinMessages(): Int {
        val markName = params.operation.getMarkableFieldName(MailMessage.stub())
        // Only messages whose mark is not already false are selected, so undo records just the
        // rows the update will change.
        val messagesToUpdate = buildMessageQuery(markName)
        recordUndo("mail_message", MailMessage::class.java, messagesToUpdate)
        return getMessageDao().updateBuilder().apply {
            updateColumnValue(markName, false).where().apply {
                filterByAccountAndThreads(markName, this)
            }
        }.update()
    }

    /**
     * The PIN_UNSET bit is set in changes, and the counter column named for PIN_UNSET is written
     * with newCountValue.
     */
    private fun updateThreadFlags(newCountValue: Int, filterFolder: Boolean): Int {
        val operation = MarkOperation.PIN_UNSET
        val changesUpdateString = BaseThreadsAndMailsDbCmd.getUpdateBitStatement(
            "changes", operation.bitIndex, true
        )
        val markName = operation.getMarkableFieldName(MailThreadRepresentation.stub())
        val representationsQuery = buildRepresentationQuery(filterFolder)
        recordUndo(
            "mail_thread_representation",
            MailThreadRepresentation::class.java,
            representationsQuery
        )
        return getThreadRepresentationDao().updateBuilder().apply {
            updateColumnExpression("changes", changesUpdateString)
            updateColumnValue(markName, newCountValue)
            where().apply {
                // When filterFolder is true and params.folderId is one of the excluded folder ids,
                // no representation matches and nothing is updated.
                filterByThreadsAndFolders(this, filterFolder)
            }
        }.update()
    }

    private fun loadAffectedFolders() {
        val messagesQuery = getMessageDao().queryBuilder()
        val markName = params.operation.getMarkableFieldName(MailMessage.stub())
        messagesQuery.where().apply {
            filterByAccountAndThreads(markName, this)
        }
        val folders = getDao<MailBoxFolder, Any>(MailBoxFolder::class.java).queryBuilder().apply {
            where().`in`("_id", messagesQuery.selectColumns("mFolder"))
        }.query()
        checkFoldersAccess(folders)
    }

    private fun checkFoldersAccess(folders: MutableList<MailBoxFolder>) {
        val accessChecker = createAccessChecker()
        folders.forEach {
            accessChecker.checkFolders(it)
        }
    }

    private fun createAccessChecker(): MailboxAccessChecker {
        val dataManager = obtainDataManager()
        return MailboxAccessChecker(context, getMailboxContext(), dataManager)
    }

    private fun obtainDataManager(): DataManager {
        // Throws ClassCastException if the application context is not a MailApplication.
        return (context.applicationContext as MailApplication).dataManager
    }

    /**
     * Handles representations of the same threads outside the current folder. Rows already at
     * newCountValue are skipped, so the count reflects real changes.
     */
    private fun updateRepresentationFlags(newCountValue: Int): Int {
        val markName = params.operation.getMarkableFieldName(MailThreadRepresentation.stub())
        val representationsQuery = buildPinnedRepresentationQuery(markName, newCountValue)
        recordUndo(
            "mail_thread_representation",
            MailThreadRepresentation::class.java,
            representationsQuery
        )
        return getThreadRepresentationDao().updateBuilder().apply {
            updateColumnValue(markName, newCountValue)
            where().apply {
                filterUnpinTargets(this, markName, newCountValue)
            }
        }.update()
    }

    private fun buildRepresentationQuery(filterFolder: Boolean): QueryBuilder<*, *> {
        return getThreadRepresentationDao().queryBuilder().apply {
            where().apply {
                filterByThreadsAndFolders(this, filterFolder)
            }
        }
    }

    private fun buildPinnedRepresentationQuery(markName: String, newCountValue: Int): QueryBuilder<*, *> {
        return getThreadRepresentationDao().queryBuilder().apply {
            where().apply {
                filterUnpinTargets(this, markName, newCountValue)
            }
        }
    }

    private fun filterByThreadsAndFolders(where: Where<*, *>, filterFolder: Boolean) {
        where.`in`(
            "_id",
            buildFolderRepresentationQuery(params.ids as List<Any>).selectColumns("_id")
        ).let {
            if (filterFolder) {
                it.and()
                    .ne("folder_id", 950L)
                    .and()
                    .ne("folder_id", MailBoxFolder.trashFolderId())
                    .and()
                    .ne("folder_id", 500001L)
                    .and()
                    .ne("folder_id", 500006L)
            }
        }
    }

    private fun filterUnpinTargets(where: Where<*, *>, markName: String, newCountValue: Int) {
        where.`in`("_id",
            buildRepresentationQueryExcludingFolder(params.ids as List<Any>, params.folderId).selectColumns("_id")
        )
            .and()
            .ne("folder_id", 950L)
            .and()
            .ne("folder_id", MailBoxFolder.trashFolderId())
            .and()
            .ne("folder_id", 500001L)
            .and()
            .ne("folder_id", 500006L)
            .and()
            .ne(markName, newCountValue)
    }

    private fun filterByAccountAndThreads(markName: String, where: Where<*, *>) {
        where.eq("account", params.account).and()
            .`in`("mail_thread_id", params.ids).and().ne(markName, false)
    }

    private fun buildMessageQuery(markName: String): QueryBuilder<*, *> {
        return getMessageDao().queryBuilder().apply {
            where().apply {
                filterByAccountAndThreads(markName, this)
            }
        }
    }

    private fun buildRepresentationQueryExcludingFolder(ids: List<Any>, folderId: Long): QueryBuilder<MailThreadRepresentation, Long> {
        return getDao<MailThreadRepresentation, Long>(MailThreadRepresentation::class.java).queryBuilder().apply {
            where().`in`("mail_thread", buildThreadIdsQuery(ids, params.account)).and().ne("folder_id", folderId)
        }
    }

    private fun buildFolderRepresentationQuery(ids: List<Any>): QueryBuilder<MailThreadRepresentation, Long> {
        return getDao<MailThreadRepresentation, Long>(MailThreadRepresentation::class.java).queryBuilder().apply {
            where().`in`("mail_thread", buildThreadIdsQuery(ids, params.account)).and().eq("folder_id", params.folderId)
        }
    }

    private fun buildThreadIdsQuery(ids: List<Any>, account: String): QueryBuilder<*, *> {
        return getDao<MailThread, Any>(MailThread::class.java).queryBuilder().apply {
            // The representation queries compare this "id" column with mail_thread. Threads
            // outside the given account never match, even if their ids are passed in.
            selectColumns("id")
            where().eq("account", account).and()
                .`in`("_id", ids)
        }
    }

    companion object {
        private val log = Log.getLog("MarkUnPinThreadsDbCmd")
    }
}
