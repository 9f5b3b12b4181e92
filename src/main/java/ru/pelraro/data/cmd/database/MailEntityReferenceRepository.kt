/*
 * Declares the storage operations on mail entity references: looking up, inserting, removing and
 * bulk-updating them, keyed by message, thread representation, meta thread, account, container or
 * custom type.
 */
package ru.pelraro.data.cmd.database

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

interface MailEntityReferenceRepository {

    fun updateEntityId(references: List<MailEntityReference>, newEntityId: String)

    fun removeByMetaThread(metaThread: MetaThread)

    fun removeReferences(references: List<MailEntityReference>, account: String)

    fun updateSortToken(references: List<MailEntityReference>, newSortToken: String)

    fun updateContainerId(references: List<MailEntityReference>, newContainerId: String)

    fun findByMessage(message: MailMessage) : MailEntityReference?

    fun removeRepresentation(representation: MailThreadRepresentation)

    fun findByRepresentation(representation: MailThreadRepresentation) : MailEntityReference?

    fun removeCustomType(type: String)

    fun insertMessage(message: MailMessage) : MailEntityReference?

    fun insertRepresentation(representation: MailThreadRepresentation) : MailEntityReference?

    fun insertMetaThread(metaThread: MetaThread) : MailEntityReference

    /**
     * Stores the messages as references in one custom container identified by customType and the
     * optional groupId.
     */
    fun insertMessages(messages: List<MailMessage>, customType: String, groupId: String?)

    /**
     * Removes every reference of the given entity type for an account, in any container.
     */
    fun removeByAcc(type: MailEntityType, account: String)

    fun removeInContainer(type: MailEntityType, account: String, containerType: MailEntityContainerType, containerId: String)

    fun removeMessage(message: MailMessage)
}
