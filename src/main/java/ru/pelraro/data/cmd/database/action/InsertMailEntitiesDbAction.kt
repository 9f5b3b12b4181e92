/*
 * Writes a batch of server-side mail list items into the local database, merging each with any row
 * already stored. insertEntities passes every item to the inner visitor. For each item kind, the
 * visitor looks up the local row by its keys, then either merges server data into that row or
 * copies the stored generatedId onto the incoming object. It then calls createOrUpdate and logs
 * "Insert" or "Update". Threads also write each of their folder representations, merging labels
 * through ColoredLabelsMerger, and are refreshed afterwards. The mappers and label merger are
 * outer-class fields shared by all visits, and the per-item changed-line counts are summed.
 */
package ru.pelraro.data.cmd.database.action

import java.sql.SQLException

import ru.pelraro.data.cmd.database.ColoredLabelsMerger
import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.cmd.database.MailMessageMapper
import ru.pelraro.data.cmd.database.MailThreadMapper
import ru.pelraro.data.cmd.database.MailThreadRepresentationMapper
import ru.pelraro.data.cmd.database.MergeThreads
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemShortDescriptionVisitor
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.util.log.Log

internal class InsertMailEntitiesDbAction(daoProvider: DatabaseDaoProvider, shouldUpdateMailMeta: Boolean = true) : DatabaseAction(daoProvider) {

    private inner class InsertItemVisitor : MailListItemVisitor<Int> {

        override fun visitMailMessage(server: MailMessage): Int {
            // Looked up by server id plus account. When found, server fields are merged into the
            // stored object and that object is written; otherwise the server object itself is
            // written.
            val message = messagesDao.queryBuilder()
                .where()
                .eq("_id", server.id)
                .and()
                .eq("account", server.accountName)
                .queryForFirst()

            val result = message?.let {
                messageMapper.mergeInto(server, message)
                message
            } ?: server

            // The status carries whether a row was created and how many rows changed; that count
            // is this item's contribution to the batch total.
            val status = messagesDao.createOrUpdate(result)
            logChange(result, status.isCreated)
            return status.numLinesChanged
        }

        override fun visitMailThread(server: MailThread): Int {
            // Find thread by `id`, not by `generatedId`.
            val localThread = threadsDao.queryBuilder()
                    .where()
                    .eq("_id", server.id)
                    .and()
                    .eq("account", server.accountName)
                    .queryForFirst()

            val threadToInsert = localThread?.let {
                threadMapper.mergeInto(server, localThread)
                localThread
            } ?: server

            val status = threadsDao.createOrUpdate(threadToInsert)
            // The total starts from the thread row's own count and grows by one per server
            // representation, whether that representation was updated, created or only added to
            // the collection.
            var linesChanged = status.numLinesChanged
            logChange(server, status.isCreated)

            server.mailThreadRepresentations.forEach {
                // localThread, not threadToInsert, is passed: null means the thread did not exist
                // locally, so its representations are created outright.
                insertThreadRepresentation(it, localThread)
                linesChanged++
            }
            // A new thread stays in the object cache as given, with a plain set: read back, it holds the
            // stored collection, to which another folder's representation of it is added (as a pushed
            // letter's new thread is refreshed); a stored one, as MergeThreadsDelegate does, else it keeps the
            // representations it was loaded with and their old counts (the flagged count its row's flag reads)
            threadsDao.refresh(threadToInsert)
            return linesChanged
        }

        override fun visitMetaThread(metaThread: MetaThread): Int {
            val localThread = metaThreadsDao.queryBuilder()
                    .where()
                    .eq("folder_id", metaThread.folderId)
                    .and()
                    .eq("account", metaThread.account)
                    .queryForFirst()

            // The meta thread is matched by folder and account rather than by id, and the stored
            // generatedId is copied onto the incoming object before createOrUpdate.
            localThread?.run {
                metaThread.generatedId = localThread.generatedId
            }
            val status = metaThreadsDao.createOrUpdate(metaThread)
            logChange(metaThread, status.isCreated)
            return status.numLinesChanged
        }

        override fun visitPinnedMailsThread(virtualThread: PinnedMailsVirtualThread): Int {
            // Only the account is filtered on, so at most one pinned virtual thread per account is
            // matched; its generatedId is converted with toInt before being copied.
            val localThread = pinnedMailsVirtualThreadsDao.queryBuilder()
                    .where()
                    .eq("account", virtualThread.account)
                    .queryForFirst()

            localThread?.run {
                virtualThread.generatedId = localThread.generatedId.toInt()
            }
            val status = pinnedMailsVirtualThreadsDao.createOrUpdate(virtualThread)
            logChange(virtualThread, status.isCreated)
            return status.numLinesChanged
        }

        override fun visitThreadRepresentation(representation: MailThreadRepresentation): Int {
            // Representations are written only as part of their thread in visitMailThread, so a
            // standalone one writes nothing and adds 0.
            return 0
        }

        private fun logChange(item: MailListItem<*>, isNew: Boolean) {
            log.d((if (isNew) "Insert" else "Update") + " ${item.acceptVisitor(shortDescriptionVisitor)}")
        }

        @Throws(SQLException::class)
        private fun insertThreadRepresentation(serverRepres: MailThreadRepresentation, localThread: MailThread?) {
            when {
                localThread != null -> {
                    // Matched by the representation's folder and the local thread's generatedId
                    // held in mail_thread, so each folder has its own representation row per
                    // thread.
                    val existingRepresentation = threadRepresDao.queryBuilder().where()
                            .eq("folder_id", serverRepres.folderId)
                            .and()
                            .eq("mail_thread", localThread.generatedId)
                            .queryForFirst()
                    if (existingRepresentation != null) {
                        // representation exists: merge server data into it
                        threadRepresentationMapper.mergeInto(serverRepres, existingRepresentation)
                        // After the update, colored labels are merged from the stored
                        // representation, which now holds the server data.
                        threadRepresDao.update(existingRepresentation)
                        labelsMerger.mergeThreadRepresentation(existingRepresentation)
                        logChange(serverRepres, isNew = false)
                    } else {
                        // new representation received, merge with local thread representations
                        serverRepres.mailThread = localThread
                        // No create here: the representation joins the local thread's collection,
                        // which the later refresh reads back.
                        localThread.mailThreadRepresentations.add(serverRepres)
                        labelsMerger.mergeServerThreadLabels(serverRepres.labels)
                        logChange(serverRepres, isNew = true)
                    }
                }
                else -> {
                    // no local thread: create the representation
                    threadRepresDao.create(serverRepres)
                    labelsMerger.mergeServerThreadLabels(serverRepres.labels)
                    logChange(serverRepres, isNew = true)
                }
            }
        }

    }

    /**
     * One visitor instance serves every item; it keeps no per-item state.
     */
    private val insertVisitor = InsertItemVisitor()
    private val shortDescriptionVisitor = MailListItemShortDescriptionVisitor()
    /**
     * shouldUpdateMailMeta reaches only the message mapper; thread and representation merging
     * ignore it.
     */
    private val messageMapper = MailMessageMapper(shouldUpdateMailMeta)
    private val threadRepresentationMapper = MailThreadRepresentationMapper()
    private val threadMapper = MailThreadMapper(MergeThreads.TransactionMetaDataMergerImpl(orderDao))
    private val labelsMerger = ColoredLabelsMerger(daoProvider)

    /**
     * Items are visited in list order and their counts added; an empty list returns 0.
     */
    fun insertEntities(entities: List<MailListItem<*>>): Int =
            entities.map { it.acceptVisitor(insertVisitor) }
                    .sum()

    companion object {
        private val log = Log.getLog("InsertMailEntitiesDbAction")
    }
}
