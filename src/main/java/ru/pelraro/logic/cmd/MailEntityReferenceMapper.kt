/*
 * Turns messages, threads and meta-threads into MailEntityReference records, each holding account,
 * container type and id, entity type and id, and a sort token. SortToken builds each token as a
 * time value, the "_" divider, then an id. This gives an ordering key per entity, while the public
 * from* methods choose the container and entity fields for each source kind. All of them pass
 * through buildReference, which fills a fresh reference.
 */
package ru.pelraro.logic.cmd

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

class MailEntityReferenceMapper {

    class SortToken {
        /**
         * Outbox messages are keyed by sendDate and all others by date.time, so a message with
         * time 1000 and id 42 yields "1000_42".
         */
        fun messageSortToken(message: MailMessage): String = if (ContextualMailBoxFolder.isOutbox(message.folderId)) {
            "${message.sendDate}$SORT_TOKEN_POSTFIX_DIVIDER${message.id}"
        } else {
            "${message.date.time}$SORT_TOKEN_POSTFIX_DIVIDER${message.id}"
        }

        /**
         * Threads are keyed by the representation's date and the id of its last message, not by
         * the thread id.
         */
        fun threadSortToken(representation: MailThreadRepresentation): String = "${representation.date.time}$SORT_TOKEN_POSTFIX_DIVIDER${representation.lastMessageId}"

        /**
         * The meta-thread date is multiplied by 1000 before joining, so date 5 with last message 7
         * gives "5000_7".
         */
        fun metaThreadSortToken(metaThread: MetaThread): String = (metaThread.date * 1000).toString() + SORT_TOKEN_POSTFIX_DIVIDER + metaThread.lastMessageId

        fun maxSortToken() = MAX_SORT_TOKEN

        companion object {
            /**
             * Returned as-is by maxSortToken; it uses the same time, divider, id layout as the
             * built tokens.
             */
            const val MAX_SORT_TOKEN = "4849248401000_99999999999999999999"
            const val SORT_TOKEN_POSTFIX_DIVIDER = "_"
        }
    }

    /**
     * A single stateless token builder shared by every from* method.
     */
    private val sortToken = SortToken()

    /**
     * Unlike the other builders, the container id is always "0" and the entity id is the
     * meta-thread's folder id rather than an entity id.
     */
    fun fromMetaThread(metaThread: MetaThread): MailEntityReference = buildReference(
            account = metaThread.account,
            containerType = MailEntityContainerType.FOLDER,
            containerId = 0.toString(),
            entityType = MailEntityType.META_THREAD,
            entityId = metaThread.folderId.toString(),
            sortToken = sortToken.metaThreadSortToken(metaThread))

    fun fromMessage(message: MailMessage): MailEntityReference = buildReference(
            account = message.accountName,
            containerType = MailEntityContainerType.FOLDER,
            containerId = message.folderId.toString(),
            entityType = MailEntityType.MESSAGE,
            entityId = message.mailMessageId,
            sortToken = sortToken.messageSortToken(message))

    /**
     * Same as fromMessage, but the message goes into a CUSTOM container whose id the caller
     * supplies instead of its own folder id.
     */
    fun fromMessageInContainer(message: MailMessage, containerId: String): MailEntityReference = buildReference(
            account = message.accountName,
            containerType = MailEntityContainerType.CUSTOM,
            containerId = containerId,
            entityType = MailEntityType.MESSAGE,
            entityId = message.mailMessageId,
            sortToken = sortToken.messageSortToken(message))

    /**
     * Account and entity id come from the wrapped mail thread, while the folder id comes from the
     * representation.
     */
    fun fromThreadRepresentation(representation: MailThreadRepresentation): MailEntityReference = buildReference(
            account = representation.mailThread.accountName,
            containerType = MailEntityContainerType.FOLDER,
            containerId = representation.folderId.toString(),
            entityType = MailEntityType.THREAD,
            entityId = representation.mailThread.id,
            sortToken = sortToken.threadSortToken(representation))

    /**
     * Creates a new reference for every call and sets all six fields on it, so nothing is shared
     * between returned references.
     */
    private fun buildReference(
            account: String,
            containerType: MailEntityContainerType,
            containerId: String,
            entityType: MailEntityType,
            entityId: String,
            sortToken: String): MailEntityReference {

        return MailEntityReference().apply {
            accountName = account
            this.containerType = containerType
            this.containerId = containerId
            this.entityType = entityType
            this.entityId = entityId
            this.sortToken = sortToken
        }
    }
}
