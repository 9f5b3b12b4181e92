/*
 * Defines the ORMLite row that links a search query to a result id and its entity name in the
 * search_online_result table. getTableInfo hands the same table and column names to
 * DBConfigCreator, so the native index config and the annotations point at the same columns.
 */
package ru.pelraro.search.offlinecache

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.search.offlinesearch.DBConfigCreator

@DatabaseTable(tableName = OnlineResultEntity.TABLE_NAME)
data class OnlineResultEntity internal constructor(
    @DatabaseField(columnName = QUERY_COLUMN) private val query: String,
    @DatabaseField(columnName = ID_COLUMN) private val id: String,
    @DatabaseField(columnName = ENTITY_COLUMN) private val entity: String
) {

    companion object {

        /**
         * These constants feed both the annotations and getTableInfo, so changing one renames the
         * column in both places.
         */
        private const val TABLE_NAME = "search_online_result"
        private const val ID_COLUMN = "id"
        private const val QUERY_COLUMN = "query"
        private const val ENTITY_COLUMN = "entity"

        internal fun getTableInfo(): DBConfigCreator.OnlineResultTableInfo {
            return DBConfigCreator.OnlineResultTableInfo(TABLE_NAME, QUERY_COLUMN, ID_COLUMN, ENTITY_COLUMN)
        }
    }

    /**
     * ORMLite needs a no-argument constructor to create rows when reading. The blank values are
     * replaced by the stored column values.
     */
    constructor() : this("", "", "")
}
