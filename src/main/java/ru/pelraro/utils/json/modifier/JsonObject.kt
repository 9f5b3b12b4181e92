/*
 * Maps field names to values and their write priority; putField replaces an earlier field under
 * the same key but keeps the key's original insertion position.
 */
package ru.pelraro.utils.json.modifier

class JsonObject {
    private val fields = LinkedHashMap<String, JsonField>()

    fun getField(key: String): JsonField? = fields[key]

    fun getEntries(): Set<Map.Entry<String, JsonField>> = fields.entries

    fun putField(key: String, value: Any, priority: Int) {
        fields[key] = JsonField(value, priority)
    }
}
