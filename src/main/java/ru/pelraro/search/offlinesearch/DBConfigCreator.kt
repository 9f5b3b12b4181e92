/*
 * Serialises the four data classes into one JSON string. createConfig walks the entities, then
 * each entity's tables, then each table's fields, and turns every level into an array of objects.
 * It puts the result under "entities" beside an "online_result" object. The data classes carry no
 * logic, and list order is kept in the output arrays.
 */
package ru.pelraro.search.offlinesearch

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the JSON configuration that MSInterop.init hands to the search engine: which tables
 * and fields it indexes, and the table that records the ids of online results.
 */
public object DBConfigCreator {

    /**
     * Written with the keys name, return_value, return_snippet, fts and grep; useFts and useGrep
     * map to the two shorter keys.
     */
    public data class FieldInfo(
        val name: String,
        val returnValue: Boolean,
        val returnSnippet: Boolean,
        val useFts: Boolean,
        val useGrep: Boolean
    )

    public data class TableInfo(
        val tableName: String,
        val idFields: List<String>,
        val fields: List<FieldInfo>
    )

    public data class EntityInfo(
        val entityName: String,
        val tables: List<TableInfo>
    )

    /**
     * Its four strings become the table, query, id and entity keys of online_result.
     */
    public data class OnlineResultTableInfo(
        val tableName: String,
        val queryColumn: String,
        val idColumn: String,
        val entityColumn: String
    )

    @JvmStatic
    public fun createConfig(onlineResult: OnlineResultTableInfo, entities: List<EntityInfo>): String {
        val entitiesJson = JSONArray()
        entities.forEach { entity ->
            val tablesJson = JSONArray()
            entity.tables.forEach { table ->
                val fieldsJson = JSONArray()
                table.fields.forEach { field ->
                    fieldsJson.put(
                        JSONObject()
                            .put("name", field.name)
                            .put("return_value", field.returnValue)
                            .put("return_snippet", field.returnSnippet)
                            .put("fts", field.useFts)
                            .put("grep", field.useGrep)
                    )
                }
                // idFields are wrapped in a JSONArray, so ["id"] becomes "id_fields":["id"]; a
                // table with no fields still gets "fields":[].
                tablesJson.put(
                    JSONObject()
                        .put("name", table.tableName)
                        .put("id_fields", JSONArray(table.idFields))
                        .put("fields", fieldsJson)
                )
            }
            entitiesJson.put(JSONObject().put("name", entity.entityName).put("tables", tablesJson))
        }
        /**
         * With an empty entities list, the output still has both keys, with "entities":[].
         * toString produces compact JSON with no line breaks.
         */
        return JSONObject()
            .put(
                "online_result",
                JSONObject()
                    .put("table", onlineResult.tableName)
                    .put("query", onlineResult.queryColumn)
                    .put("id", onlineResult.idColumn)
                    .put("entity", onlineResult.entityColumn)
            )
            .put("entities", entitiesJson)
            .toString()
    }
}
