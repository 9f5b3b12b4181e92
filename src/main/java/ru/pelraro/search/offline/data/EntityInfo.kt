/*
 * Describes one searchable entity and converts it to DBConfigCreator form. The result is a single
 * table named after the entity, keyed by the one id field, with every FieldInfo copied across in
 * list order.
 */
package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.DBConfigCreator

public data class EntityInfo(
    val entityName: String,
    val idField: String,
    val fields: List<FieldInfo>
) {

    fun toDbEntityInfo(): DBConfigCreator.EntityInfo {

        val tableInfo = DBConfigCreator.TableInfo(
            tableName = entityName,
            idFields = listOf(idField),
            fields = fields.map {
                // Arguments are positional and differ from FieldInfo's own declaration order.
                // Since all four flags are Booleans, reordering either side would swap them
                // silently.
                DBConfigCreator.FieldInfo(
                    it.fieldName,
                    it.returnValue,
                    it.returnSnippet,
                    it.useFts,
                    it.useGrep
                )
            }
        )

        return DBConfigCreator.EntityInfo(entityName, listOf(tableInfo))
    }
}
