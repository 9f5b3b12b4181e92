package com.vk.stat.scheme

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * A text field of an event that keeps a value only when every filter accepts it; a refused value
 * is stored as null. It is written to JSON as the plain string (see [GsonCreator]).
 */
class FilteredString(private val filters: List<ValueFilter<String>>) {

    var value: String? = null
        set(newValue) {
            field = newValue?.takeIf { v -> filters.all { it.validate(v) } }
        }

    override fun toString(): String = value.toString()

    class Serializer : JsonSerializer<FilteredString> {
        override fun serialize(src: FilteredString?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
            src?.value?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE
    }
}
