/*
 * Merges a chunk of mail entity references for one account folder, then stores the related mail
 * entities and removes entities nothing refers to. createDelegate builds the reference merger and
 * wires it to a listener around an observable messages merger. request runs the inherited merge,
 * then the insert step, then the cleanup step, and returns the inherited response only if both
 * steps succeed. mergeLog exposes the events recorded by the messages merger.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.cmd.database.action.ClearUnreferredMailEntitiesDbAction
import ru.pelraro.data.cmd.database.action.InsertMailEntitiesDbAction
import ru.pelraro.data.cmd.database.action.LoadEntitiesInFolderFromReferencesDbAction
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.logic.content.DbEntityReferenceMergeListener
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.util.log.Log

class MergeMailEntityReference(
    context: Context,
    private val params: Params
) : MergeChunkToDb<MergeMailEntityReference.Params, MailEntityReference, String>(
    context,
    MailEntityReference::class.java,
    params
) {

    /**
     * Set only in createDelegate; mergeLog checks isInitialized before reading it.
     */
    private lateinit var observableMessagesMergerDelegate: ObservableMessagesMergerDelegate

    /**
     * Returns an empty list when createDelegate has not run, instead of throwing on the unset
     * lateinit.
     */
    val mergeLog: List<MergeEvent<MailMessage>>
        get() {
            return if (this::observableMessagesMergerDelegate.isInitialized) {
                observableMessagesMergerDelegate.mergeLog
            } else {
                emptyList()
            }
        }

    override fun request(dao: Dao<*, *>): AsyncDbHandler.CommonResponse<MailEntityReference, String> {
        // The inherited merge runs first, and its response is held until both the insert and
        // cleanup steps succeed.
        val response = super.request(dao)
        try {
            val inserted = InsertMailEntitiesDbAction(createDatabaseDaoProvider())
                .insertEntities(params.entities)
            LOG.d("Inserted $inserted entities")
        } catch (e: SQLException) {
            LOG.d("Unable to insert entities", e)
            // A failed insert returns the exception at once, so the cleanup of unreferred entities
            // is skipped.
            return AsyncDbHandler.CommonResponse(e)
        }
        try {
            val clearUnreferredAction = ClearUnreferredMailEntitiesDbAction(createDatabaseDaoProvider())
            // Cleanup covers all entities of params.account, not only this folder.
            val cleaned = clearUnreferredAction.clearUnreferencedEntities(params.account, false)
            LOG.d("Cleaned $cleaned unreferred entities")
        } catch (e: SQLException) {
            LOG.e("Unable to clean up unreferred mail entities", e)
            // A cleanup failure also returns the exception, even though the entities were already
            // inserted.
            return AsyncDbHandler.CommonResponse(e)
        }
        @Suppress("UNCHECKED_CAST")
        return response as AsyncDbHandler.CommonResponse<MailEntityReference, String>
    }

    override fun createDelegate(dao: Dao<*, *>): ContentMerger.ContentMergerDelegate<*, *> {
        // The merge query is limited to the given account and folder id.
        val mergeQuery = MailEntityReferenceInFolderMergerQuery(params.account, params.folderId, false)
        val mergerDelegateCreator = MessagesMergerDelegateCreator()
        // Kept in a field so mergeLog can read its events after the merge.
        observableMessagesMergerDelegate = mergerDelegateCreator.createMergerDelegate(
            getDao<MailMessage, Any>(MailMessage::class.java),
            getDao<MailMessageContent, Any>(MailMessageContent::class.java),
            getDao<MailThreadRepresentation, Any>(MailThreadRepresentation::class.java),
            getDao<MailThread, Any>(MailThread::class.java),
            ColoredLabelsMerger(createDatabaseDaoProvider()),
            params.account,
            params.folderId
        )
        // This loader is passed to the listener as its onClearUnreferred action.
        val onClearUnreferred = LoadEntitiesInFolderFromReferencesDbAction(createDatabaseDaoProvider(), context)
        // The listener gets the messages merger, the loader, the account and the entities, so
        // reference changes can act on the matching mail entities.
        val onUpdateDelegate = DbEntityReferenceMergeListener(
            observableMessagesMergerDelegate,
            onClearUnreferred,
            params.account,
            params.entities
        )
        @Suppress("UNCHECKED_CAST")
        return MailEntityReferenceMergerDelegate(
            dao as Dao<MailEntityReference, String>,
            mergeQuery,
            onUpdateDelegate
        )
    }

    /**
     * items are the references being merged, and entities are the mail list items that request
     * inserts afterwards. The account name and both delete flags go to the base params, with the
     * last two base arguments set to null.
     */
    class Params(
        items: List<MailEntityReference>,
        val entities: List<MailListItem<*>>,
        accountName: String,
        val folderId: Long,
        needDeleteTop: Boolean,
        needDeleteBottom: Boolean
    ) : MergeChunkToDb.Params<MailEntityReference>(
        items,
        accountName,
        needDeleteTop,
        needDeleteBottom,
        null,
        null
    )

    private companion object {
        private val LOG = Log.getLog("MergeMailEntityReference")
    }
}
