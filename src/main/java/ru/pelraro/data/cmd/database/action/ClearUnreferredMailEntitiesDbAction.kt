/*
 * Deletes one account's mail rows that no reference row keeps alive and returns how many rows were
 * removed. clearUnreferencedEntities runs the steps in a fixed order because later steps read what
 * earlier ones left. It removes thread representations first, then messages, then thread rows that
 * no representation points to, then optionally message contents without a message, and finally
 * meta threads. Each step builds ORMLite subqueries over the references table and feeds them into
 * a delete builder.
 */
package ru.pelraro.data.cmd.database.action

import java.sql.SQLException
import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityType

class ClearUnreferredMailEntitiesDbAction(dao: DatabaseDaoProvider) : DatabaseAction(dao) {

    @Throws(SQLException::class)
    private fun deleteOrphanedContents(accountName: String): Int {
        // These are the ids of the account's remaining messages; contents whose _id is not among
        // them are deleted.
        val messagesIds = messagesDao.queryBuilder()
            .apply {
                selectColumns("_id")
                where().eq("account", accountName)
            }
        return messageContentsDao.deleteBuilder().apply {
            where().eq("account", accountName).and().notIn("_id", messagesIds)
        }.delete()
    }

    @Throws(SQLException::class)
    private fun deleteUnreferencedMessages(accountName: String): Int {
        val referencedMessages = referencesDao.queryBuilder().apply {
            selectColumns("entity_id")
            where().eq("account", accountName).and().eq("entity_type", MailEntityType.MESSAGE)
        }
        val referencedMetaThreads = referencesDao.queryBuilder().apply {
            selectColumns("entity_id")
            where().eq("account", accountName)
                .and().eq("container_type", MailEntityContainerType.FOLDER)
                .and().eq("entity_type", MailEntityType.THREAD)
        }
        // A message is kept if it is referenced directly or if its thread is referenced from a
        // folder. Each filter in MessagesBeingRemovedFilters is applied to the same where clause
        // before the delete runs.
        return messagesDao.deleteBuilder().apply {
            val deleteWhere = this.where().eq("account", accountName)
                .and().notIn("_id", referencedMessages)
                .and().notIn("mail_thread_id", referencedMetaThreads)
            MessagesBeingRemovedFilters.filters.forEach {
                it.apply(deleteWhere)
            }
        }.delete()
    }

    @Throws(SQLException::class)
    private fun deleteUnreferencedMetaThreads(accountName: String): Int {
        val referencedFolders = referencesDao.queryBuilder().apply {
            // Yields entity_id cast to BIGINT so that it is compared to folder_id as a number.
            selectRaw(formatBigIntCast("entity_id"))
            where().eq("account", accountName)
                .and().eq("container_type", MailEntityContainerType.FOLDER)
                .and().eq("entity_type", MailEntityType.META_THREAD)
        }
        return metaThreadsDao.deleteBuilder().apply {
            where().eq("account", accountName).and().not().`in`("folder_id", referencedFolders)
        }.delete()
    }

    @Throws(SQLException::class)
    private fun deleteUnreferencedThreads(accountName: String): Int {
        // This is a correlated subquery: the raw clause ties each reference to the mail_thread row
        // of the outer query, so it finds folder references to that thread.
        val referencedThreads = referencesDao.queryBuilder().apply {
            where().eq("account", accountName).and()
                .eq("container_type", MailEntityContainerType.FOLDER).and()
                .eq("entity_type", MailEntityType.THREAD).and()
                .raw("entity_id = `mail_thread`._id")
        }

        val threads = threadsDao.queryBuilder().apply {
            where().eq("account", accountName)
        }

        // Selects representations, joined to the account's threads, for which no such folder
        // reference exists.
        val existingRepresentationIds = threadRepresDao.queryBuilder().apply {
            selectColumns("_id")
            join(threads)
            where().not().exists(referencedThreads)
        }

        return threadRepresDao.deleteBuilder().apply {
            where().`in`("_id", existingRepresentationIds)
        }.delete()
    }

    @Throws(SQLException::class)
    private fun deleteUnreferencedThreadInfo(accountName: String): Int {
        // Not filtered by account: a thread row is kept while any representation names it, so this
        // step must run after representations are deleted.
        val representations = threadRepresDao
                .queryBuilder()
                .selectColumns("mail_thread")

        return threadsDao.deleteBuilder().apply {
            where().eq("account", accountName).and().notIn("id", representations)
        }.delete()
    }

    @Throws(SQLException::class)
    fun clearUnreferencedEntities(account: String, cleanUpContents: Boolean): Int {
        var deleted = 0
        deleted += deleteUnreferencedThreads(account)
        deleted += deleteUnreferencedMessages(account)
        deleted += deleteUnreferencedThreadInfo(account)
        if (cleanUpContents) {
            deleted += deleteOrphanedContents(account)
        }
        deleted += deleteUnreferencedMetaThreads(account)
        return deleted
    }

    companion object {
        /**
         * For example, entity_id becomes cast(entity_id as BIGINT).
         */
        private fun formatBigIntCast(colName: String) = "cast($colName as BIGINT)"
    }
}
