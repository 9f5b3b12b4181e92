/*
 * Lets a String property marked @RawJson receive the unparsed JSON text of its value instead of a
 * decoded string.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Custom JsonAdapter.Factory checks if type is String and annotation @RawJson
 * then delegates adapter for reading raw json string
 */
internal class RawJsonFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // A null result means @RawJson is absent, so this factory declines and Moshi tries its
        // other factories.
        val delegateAnnotations = Types.nextAnnotations(annotations, RawJson::class.java) ?: return null
        if (Types.getRawType(type) !== String::class.java) {
            throw IllegalArgumentException("@RawJson requires the type to be String. Found this type: $type")
        }
        // Writing goes through Moshi's ordinary adapter for the type without @RawJson, so the
        // value is written as a quoted JSON string.
        val delegate = moshi.adapter<Any>(type, delegateAnnotations)
        return RawJsonAdapter(delegate)
    }

    internal class RawJsonAdapter(private val wrapped: JsonAdapter<Any>) :
        JsonAdapter<String>() {
        override fun fromJson(reader: JsonReader): String {
            // The whole next value is consumed, whether object, array or primitive; use closes the
            // source so the reader can continue.
            val source = reader.nextSource()
            return source.use { it.readUtf8() }
        }

        override fun toJson(writer: JsonWriter, value: String?) {
            wrapped.toJson(writer, value)
        }
    }
}
