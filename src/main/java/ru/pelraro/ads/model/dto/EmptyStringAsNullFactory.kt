/*
 * Wraps Moshi adapters for classes marked with EmptyStringAsNull so that a string token in the
 * JSON reads as null. Every other token, and all writing, go to the adapter Moshi would otherwise
 * pick.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.rawType
import java.io.IOException
import java.lang.reflect.Type

/**
 * For types annotated with [EmptyStringAsNull], reads a string token in place of the value as null.
 */
class EmptyStringAsNullFactory: JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val rawType = type.rawType
        // Only the raw class is checked, so a parameterized use of a marked class also matches;
        // returning null lets Moshi try the next factory.
        return if (!rawType.isAnnotationPresent(EmptyStringAsNull::class.java)) {
            null
        } else {
            // nextAdapter looks past this factory, so the delegate is never this wrapper again.
            val delegate: JsonAdapter<Any> = moshi.nextAdapter(this, type, annotations)
            EmptyStringAdapter(delegate)
        }
    }

    class EmptyStringAdapter(private val wrapper: JsonAdapter<Any>) : JsonAdapter<Any?>() {

        override fun fromJson(reader: JsonReader): Any? {
            // Any STRING token, empty or not, is consumed and mapped to null.
            return if (reader.peek() == JsonReader.Token.STRING) {
                reader.skipValue()
                null
            } else {
                wrapper.fromJson(reader)
            }
        }

        @Throws(IOException::class)
        override fun toJson(writer: JsonWriter, value: Any?) {
            wrapper.toJson(writer, value)
        }
    }
}
