/*
 * Reads and writes CallToActionDto as a JSON object with a single optional title key. Reading
 * keeps the last title seen, skips any other key, and returns a DTO even for an empty object, with
 * title null; writing always passes the title key to the writer.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class CallToActionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CallToActionDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    override fun fromJson(reader: JsonReader): CallToActionDto {
        // No missing-property check follows the loop, so an absent title simply stays null.
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CallToActionDto(
            title = title
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: CallToActionDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * Capacity 37 equals the label length: 21 for the prefix, 15 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CallToActionDto").append(')')
    }
}
