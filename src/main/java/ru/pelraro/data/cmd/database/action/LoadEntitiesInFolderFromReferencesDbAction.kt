/*
 * Reads the contents of a mailbox folder through reference rows, each naming an entity type and
 * id. The matching message, thread representation or meta thread is loaded from its own table.
 * loadEntitiesInFolder pages references by sort_token, resolves them and optionally fills
 * attachments from message contents. It then drops entities that are missing (deleting their
 * references), have a null id (reported through the asserter) or are empty meta threads.
 * loadMessagesByReferences applies the same resolve-and-delete step to message references only.
 */
package ru.pelraro.data.cmd.database.action

import android.content.Context

import java.sql.SQLException

import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.entities.Attach
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class LoadEntitiesInFolderFromReferencesDbAction(daoProvider: DatabaseDaoProvider, private val context: Context) : DatabaseAction(daoProvider) {

    @Throws(SQLException::class)
    fun loadEntitiesInFolder(account: String, folderId: Long, offset: Long, limit: Long, readableOnly: Boolean, withAttachments: Boolean): List<MailListItem<*>> {
        // Sort order is ascending on sort_token for the outbox and descending elsewhere; offset
        // and limit then cut one page, e.g. offset 40, limit 20 yields references 41 to 60.
        val queryBuilder = referencesDao.queryBuilder()
                .orderBy("sort_token", ContextualMailBoxFolder.isOutbox(folderId))
                .offset(offset)
                .limit(limit)
                .where()
                .eq("account", account)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .eq("container_id", folderId)

        if (readableOnly) {
            // Excluded in the query itself, so meta-thread references do not use up slots within
            // the limit.
            queryBuilder.and().not().eq("entity_type", MailEntityType.META_THREAD)
        }
        return queryBuilder.query().map {
            // The when has no else branch, so every MailEntityType must have a loader here.
            val entity = when (it.entityType) {
                MailEntityType.MESSAGE -> loadMessage(account, it.entityId)
                // The reference's containerId is the folder, so the thread's representation for
                // that folder is chosen.
                MailEntityType.THREAD -> loadThreadRepresentation(account, it.entityId, it.containerId)
                // For meta threads the reference's entityId is passed as the folder id that
                // loadMetaThread matches on folder_id.
                MailEntityType.META_THREAD -> loadMetaThread(account, it.entityId)
            }?.apply {
                // Only MailItem entities that report attachments are filled, looked up by
                // mailMessageId rather than by id.
                if (withAttachments && this is MailItem && hasAttach()) {
                    setAttaches(loadAttaches(account, mailMessageId))
                }
            }

            when {
                entity == null -> {
                    log.e("Unable to get entity for reference $it")
                    // A reference whose entity no longer exists is deleted so later reads stop
                    // resolving it.
                    referencesDao.delete(it)
                    null
                }
                entity.id ==  null -> {
                    reportNullId(entity, it)
                    null
                }
                entity is MetaThread && entity.messagesCount == 0 -> null // empty meta thread should not be shown
                else -> entity
            }
        }.filterNotNull()
    }

    fun loadMessagesByReferences(account: String, references: List<MailEntityReference>): List<MailMessage> {
        // References of any other type are skipped without logging or deletion.
        return references.filter { it.entityType == MailEntityType.MESSAGE }
                .map {
                    // apply returns the possibly null message; null results have their reference
                    // deleted and are then removed by filterNotNull.
                    loadMessage(account, it.entityId).apply {
                        if (this == null) {
                            log.e("Unable to get entity for reference $it")
                            referencesDao.delete(it)

                        }
                    }
                } .filterNotNull()
    }

    fun loadMessage(account: String, messageId: String): MailMessage? =
            messagesDao.queryBuilder()
                    .where()
                    .eq("account", account)
                    .and()
                    .eq("_id", messageId)
                    .queryForFirst()

    @Throws(SQLException::class)
    fun loadThreadRepresentation(account: String, threadId: String, folderId: String): MailThreadRepresentation? {
        // Subquery selecting the local thread row's id by account and server id; the
        // representation is then found by folder plus mail_thread IN that subquery.
        val threadQueryBuilder = threadsDao.queryBuilder()
        threadQueryBuilder.selectColumns("id")
                .where()
                .eq("account", account)
                .and()
                .eq("_id", threadId)

       return threadRepresDao.queryBuilder()
                .where()
                .eq("folder_id", folderId)
                .and()
                .`in`("mail_thread", threadQueryBuilder)
                .queryForFirst()
    }

    @Throws(SQLException::class)
    private fun loadMetaThread(account: String, folderId: String): MailListItem<*>? =
        metaThreadsDao.queryBuilder()
                .where()
                .eq("account", account)
                .and()
                .eq("folder_id", folderId)
                .queryForFirst()


    @Throws(SQLException::class)
    private fun loadAttaches(account: String, messageId: String): List<AttachInformation> {
        // Only the four attachment columns are read. A missing contents row gives an empty list;
        // otherwise the result holds regular attachments, then cloud, cloud stock and links, in
        // that order.
        val cont = messageContentsDao
                .queryBuilder()
                .selectColumns("attachments", "attach_cloud", "attach_cloud_stock", "attachlinks")
                .where()
                .eq("account", account)
                .and()
                .eq("_id", messageId)
                .queryForFirst()

        return if (cont == null) {
            emptyList()
        } else {
            val attaches = mutableListOf<AttachInformation>()
            attaches.addAll(cont.getAttachList(Attach.Disposition.ATTACHMENT))
            attaches.addAll(cont.getAttachmentsCloud())
            attaches.addAll(cont.getAttachmentsCloudStock())
            attaches.addAll(cont.getAttachLinksList())

            attaches
        }
    }

    private fun reportNullId(entity: MailListItem<*>, entityReference: MailEntityReference) {
        // The asserter config is looked up by name through Locator, and the check gets a message,
        // an exception and a description of the entity and reference ids.
        val configFactory = Locator.locate(context, AsserterConfigFactory::class.java)
        AsserterFactory.create(configFactory.createByName("LoadEntitiesNullId")).check(
                "Null id for mail item entity read by reference",
                IllegalStateException("Null id for mail item entity read by reference"),
                Descriptions.composite(listOf(
                        Descriptions.constant("Entity id: ${entity.id}"),
                        Descriptions.constant("Entity generated id: ${entity.generatedId}"),
                        Descriptions.constant("Reference type: ${entityReference.entityType}"),
                        Descriptions.constant("Reference id: ${entityReference.entityId}"),
                        Descriptions.constant("Reference generated id: ${entityReference.generatedId}"),
                        Descriptions.constant("Reference container type: ${entityReference.containerType}")
                ))
        )
    }

    companion object {
        private val log = Log.getLog(LoadEntitiesInFolderFromReferencesDbAction::class.java.simpleName)
    }
}
