/*
 * Turns a JSONObject into the JsonObject/JsonArray model, expanding keys like a.b into nested
 * objects and a[1] into indexed array slots. Every entry passes through mapEntry, which chooses
 * dotted, indexed or plain handling, and each dotted or indexed step raises priority by one. When
 * two writes reach the same field, compatible containers are merged, the higher priority replaces
 * the lower, and equal priority throws DuplicateKeyException. Because of this, "a.b" wins over
 * {"a":{"b":…}} whichever key comes first.
 */
package ru.pelraro.utils.json.modifier

import org.json.JSONArray
import org.json.JSONObject

class JsonToModelMapper {
    private companion object {
        private val ARRAY_INDEX_PATTERN = Regex("^([^.]+)\\[(\\d+)]$")
        private val DOT_PATTERN = Regex("^([^.]+)\\.(.+)$")
    }

    /**
     * The dotted form is tested first, so "a.b[2]" splits at the dot and "b[2]" is parsed again
     * inside "a".
     */
    private fun mapEntry(key: String, value: Any, parent: JsonObject, priority: Int) {
        val dotKey = parseDotKey(key)
        if (dotKey != null) {
            mapNestedEntry(dotKey, value, parent, priority + 1)
        } else {
            val arrayKey = parseArrayIndexKey(key)
            if (arrayKey != null) {
                mapArrayEntry(arrayKey, value, parent, priority + 1)
            } else {
                mapPlainEntry(key, value, parent, priority)
            }
        }
    }

    private fun mapArrayEntry(key: ArrayIndexKey, value: Any, parent: JsonObject, priority: Int) {
        val field = parent.getField(key.baseKey)
        val existingArray = when {
            field == null -> JsonArray()
            field.value is JsonArray -> field.value
            // A plain value from a lower priority is replaced by a fresh array. At equal priority,
            // {"a.b":1,"a[0]":2} throws for "a". A field with higher priority makes this entry
            // drop silently.
            field.priority < priority -> JsonArray()
            field.priority == priority -> throw DuplicateKeyException(key.baseKey)
            else -> null
        }

        if (existingArray != null) {
            parent.putField(key.baseKey, existingArray, priority)
            val convertedValue = convertValue(value, priority)
            existingArray.putStrictValue(key.index, convertedValue)
        }
    }

    private fun mapNestedEntry(key: DotKey, value: Any, parent: JsonObject, priority: Int) {
        val field = parent.getField(key.baseKey)
        val existingObject = when {
            field == null -> JsonObject()
            field.value is JsonObject -> field.value
            field.priority < priority -> JsonObject()
            field.priority == priority -> throw DuplicateKeyException(key.baseKey)
            else -> null
        }

        if (existingObject != null) {
            parent.putField(key.baseKey, existingObject, priority)
            // The priority that was already raised is passed on, so for "a.b.c" the field a sits
            // at 1 while b and c sit at 2.
            mapEntry(key.nestedKey, value, existingObject, priority)
        }
    }

    private fun mapPlainEntry(key: String, value: Any, parent: JsonObject, priority: Int) {
        val field = parent.getField(key)
        if (field == null) {
            parent.putField(key, convertValue(value, priority), priority)
        } else {
            val fieldValue = field.value
            if (value is JSONObject && fieldValue is JsonObject) {
                fillObject(value, fieldValue, priority)
            } else if (value is JSONArray && fieldValue is JsonArray && !fieldValue.hasSolidValues()) {
                fillArray(value, fieldValue, priority)
            } else {
                // Without an else branch, a lower-priority write is silently ignored.
                when {
                    priority > field.priority -> parent.putField(key, convertValue(value, priority), priority)
                    priority == field.priority -> throw DuplicateKeyException(key)
                }
            }
        }
    }

    /**
     * Nested JSON values keep the same priority, so dotted keys inside nested objects are expanded
     * as well.
     */
    private fun convertValue(value: Any, priority: Int): Any {
        return when (value) {
            is JSONObject -> convertObject(value, priority)
            is JSONArray -> convertArray(value, priority)
            else -> value
        }
    }

    private fun convertObject(source: JSONObject, priority: Int): JsonObject =
        JsonObject().also { fillObject(source, it, priority) }

    private fun convertArray(source: JSONArray, priority: Int): JsonArray =
        JsonArray().also { fillArray(source, it, priority) }

    private fun fillObject(source: JSONObject, destination: JsonObject, priority: Int) {
        source.keys().forEach {
            val value = source.get(it)
            mapEntry(it, value, destination, priority)
        }
    }

    /**
     * Each element keeps its source position as its solid index.
     */
    private fun fillArray(source: JSONArray, destination: JsonArray, priority: Int) {
        for (i in 0 until source.length()) {
            val value = source[i]
            destination.putSolidValue(i, convertValue(value, priority))
        }
    }

    private fun parseDotKey(key: String): DotKey? {
        val groups = DOT_PATTERN.find(key)?.groups ?: return null
        val baseKey = groups[1]?.value
        val nestedKey = groups[2]?.value

        return if (baseKey != null && nestedKey != null) {
            DotKey(baseKey, nestedKey)
        } else {
            null
        }
    }

    private fun parseArrayIndexKey(key: String): ArrayIndexKey? {
        val groups = ARRAY_INDEX_PATTERN.find(key)?.groups ?: return null
        val baseKey = groups.get(1)?.value
        // An index too large for Int gives null here, so a key like "x[99999999999]" is handled as
        // a plain key.
        val index = groups[2]?.value?.toIntOrNull()

        return if (baseKey != null && index != null) {
            ArrayIndexKey(baseKey, index)
        } else {
            null
        }
    }

    /**
     * Top-level keys start at priority 0.
     */
    fun map(source: JSONObject): JsonObject = convertObject(source, 0)
}
