package ru.pelraro.logic.content

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.data.entities.Identifier

/**
 * All six non-id columns share uniqueCombo, so the table rejects a row that matches an existing
 * one on every one of them. ENUM_STRING stores enum constant names, so renaming a constant no
 * longer matches rows already stored.
 */
@DatabaseTable(tableName = "mail_entity_reference")
data class MailEntityReference (
    @DatabaseField(columnName = "id", generatedId = true)
    var generatedId: Int = 0,

    @DatabaseField(columnName = "account", uniqueCombo = true)
    var accountName: String = "",

    @DatabaseField(columnName = "container_type", dataType = DataType.ENUM_STRING, uniqueCombo = true)
    var containerType: MailEntityContainerType = MailEntityContainerType.FOLDER,

    @DatabaseField(columnName = "container_id", uniqueCombo = true)
    var containerId: String = "",

    @DatabaseField(columnName = "entity_type", dataType = DataType.ENUM_STRING, uniqueCombo = true)
    var entityType: MailEntityType = MailEntityType.MESSAGE,

    @DatabaseField(columnName = "entity_id", uniqueCombo = true)
    var entityId: String = "",

    @DatabaseField(columnName = "sort_token", uniqueCombo = true)
    var sortToken: String = ""
) : Identifier<String> {
    /**
     * The Identifier id is sortToken, not the generated row id. setId overwrites sortToken.
     */
    override fun getId() = sortToken
    override fun setId(id: String) {
        sortToken = id
    }

    // generatedId is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MailEntityReference) return false
        if (accountName != other.accountName) return false
        if (containerType != other.containerType) return false
        if (containerId != other.containerId) return false
        if (entityType != other.entityType) return false
        if (entityId != other.entityId) return false
        if (sortToken != other.sortToken) return false
        return true
    }

    /**
     * Hashes exactly the fields that equals compares, so references differing only in generatedId
     * hash alike. The fields are var, so changing one alters the hash of an object already held in
     * a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = accountName.hashCode()
        result = 31 * result + containerType.hashCode()
        result = 31 * result + containerId.hashCode()
        result = 31 * result + entityType.hashCode()
        result = 31 * result + entityId.hashCode()
        result = 31 * result + sortToken.hashCode()
        return result
    }

    companion object
}
