package ru.pelraro.data.cmd.database

import com.j256.ormlite.stmt.Where
import ru.pelraro.data.cmd.database.action.DatabaseAction
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MailEntityReferenceMapper
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

class MailEntityReferenceRepositoryImpl(daoProvider: DatabaseDaoProvider) : DatabaseAction(daoProvider), MailEntityReferenceRepository {

    private val mapper = MailEntityReferenceMapper()

    companion object {
        private const val ACCOUNT_COLUMN = "account"
        private const val CONTAINER_TPYE_COLUMN = "container_type"
        private const val CONTAINER_ID_COLUMN = "container_id"
        private const val ENTITY_TYPE_COLUMN = "entity_type"
        private const val ENTITY_ID_COLUMN = "entity_id"
        private const val SORT_TOKEN_COLUMN = "sort_token"
        private const val ACCOUNT_CONTAINER_ID_SEPARATOR = "\$\$"
    }

    fun updateReferences(references: List<MailEntityReference>, updatableFields: Map<String, String>) {
        val ids = ArrayList<Int>()
        val accounts = HashSet<String>()
        references.forEach {
            ids.add(it.generatedId)
            accounts.add(it.accountName)
        }
        updateFields(accounts, ids, updatableFields)
    }

    // Search results of the given accounts become stale once their references change
    fun deleteSearchReferences(accounts: Set<String>) {
        referencesDao.deleteBuilder().apply {
            where().run {
                whereContainerType(MailEntityContainerType.SEARCH).and().`in`(ACCOUNT_COLUMN, accounts)
            }
        }.delete()
    }

    private fun buildReferenceQuery(reference: MailEntityReference): Where<MailEntityReference, Any> = referencesDao.queryBuilder().where().run {
        whereAccount(reference.accountName).and()
        whereEntityType(reference.entityType).and()
        whereEntityId(reference.entityId).and()
        whereContainerType(reference.containerType).and()
        whereContainerId(reference.containerId)
    }

    override fun updateEntityId(references: List<MailEntityReference>, newEntityId: String) {
        updateReferences(references, mapOf(ENTITY_ID_COLUMN to newEntityId))
    }

    override fun removeByMetaThread(metaThread: MetaThread) {
        deleteReference(mapper.fromMetaThread(metaThread))
    }

    override fun removeReferences(references: List<MailEntityReference>, account: String) {
        if (referencesDao.delete(references) > 0) {
            deleteSearchReferences(setOf(account))
        }
    }

    override fun updateSortToken(references: List<MailEntityReference>, newSortToken: String) {
        updateReferences(references, mapOf(SORT_TOKEN_COLUMN to newSortToken))
    }

    override fun updateContainerId(references: List<MailEntityReference>, newContainerId: String) {
        updateReferences(references, mapOf(CONTAINER_ID_COLUMN to newContainerId))
    }

    override fun findByMessage(message: MailMessage): MailEntityReference? {
        return buildReferenceQuery(mapper.fromMessage(message)).queryForFirst()
    }

    override fun removeRepresentation(representation: MailThreadRepresentation) {
        deleteReference(mapper.fromThreadRepresentation(representation))
    }

    override fun findByRepresentation(representation: MailThreadRepresentation): MailEntityReference? {
        return buildReferenceQuery(mapper.fromThreadRepresentation(representation)).queryForFirst()
    }

    override fun removeCustomType(type: String){
        referencesDao.deleteBuilder().apply {
            where().run {
                whereContainerType(MailEntityContainerType.CUSTOM).and().whereContainerIdLike(
                        type + ACCOUNT_CONTAINER_ID_SEPARATOR + "%"
                )
            }
        }.delete()
    }

    override fun insertMessage(message: MailMessage): MailEntityReference =  insertReference(mapper.fromMessage(message))

    override fun insertRepresentation(representation: MailThreadRepresentation): MailEntityReference =
            insertReference(mapper.fromThreadRepresentation(representation))

    override fun insertMetaThread(metaThread: MetaThread): MailEntityReference =
            insertReference(mapper.fromMetaThread(metaThread))

    override fun insertMessages(messages: List<MailMessage>, customType: String, groupId: String?) {
        val messageReferences = messages.map { mapper.fromMessageInContainer(it, "$customType$ACCOUNT_CONTAINER_ID_SEPARATOR${groupId ?: ""}") }

        messageReferences.forEach {
            (buildReferenceQuery(it).queryForFirst())?.also { old ->
                it.generatedId = old.generatedId
            }?.run { return@forEach }

            referencesDao.create(it)
        }
    }

    override fun removeByAcc(type: MailEntityType, account: String) {
        referencesDao.deleteBuilder().run {
            where().run {
                whereAccount(account).and().whereEntityType(type)
            }

            if (delete() > 0) {
                deleteSearchReferences(setOf(account))
            }
        }
    }

    override fun removeInContainer(type: MailEntityType, account: String, containerType: MailEntityContainerType, containerId: String) {
        referencesDao.deleteBuilder().run {
            where().run {
                whereAccount(account).and().whereEntityType(type).and().whereContainerType(containerType).and().whereContainerId(containerId)
            }

            if (delete() > 0) {
                deleteSearchReferences(setOf(account))
            }
        }
    }

    override fun removeMessage(message: MailMessage) {
        deleteReference(mapper.fromMessage(message))
    }

    private fun Where<MailEntityReference, Any>.whereAccount(account: String) =
            eq(ACCOUNT_COLUMN, account)

    private fun Where<MailEntityReference, Any>.whereEntityType(type: MailEntityType) =
            eq(ENTITY_TYPE_COLUMN, type)

    private fun Where<MailEntityReference, Any>.whereEntityId(id: String) =
            eq(ENTITY_ID_COLUMN, id)

    private fun Where<MailEntityReference, Any>.whereContainerType(containerType: MailEntityContainerType) =
            eq(CONTAINER_TPYE_COLUMN, containerType)

    private fun Where<MailEntityReference, Any>.whereContainerId(containerId: String) =
            eq(CONTAINER_ID_COLUMN, containerId)

    private fun Where<MailEntityReference, Any>.whereContainerIdLike(containerId: String) =
            like(CONTAINER_ID_COLUMN, containerId)

    private fun insertReference(reference: MailEntityReference): MailEntityReference {
        (buildReferenceQuery(reference).queryForFirst())?.let {
            reference.generatedId = it.generatedId
        } ?: referencesDao.create(reference)

        deleteSearchReferences(setOf(reference.accountName))
        return reference
    }

    private fun deleteReference(reference: MailEntityReference) {
        if (referencesDao.delete(buildReferenceQuery(reference).query()) > 0) {
            deleteSearchReferences(setOf(reference.accountName))
        }
    }

    private fun updateFields(accounts: HashSet<String>, generatedIds: ArrayList<Int>, updatableFields: Map<String, String>) {
        if (generatedIds.isNotEmpty()) {
            referencesDao.updateBuilder().run {
                updatableFields.map {
                    updateColumnValue(it.key, it.value)
                }
                where().`in`("id", generatedIds)
                if (update() > 0) {
                    deleteSearchReferences(accounts)
                }
            }
        }
    }
}
