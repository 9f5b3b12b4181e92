/*
 * Converts AdLocationDto to and from JSON with the keys type, exclude and filter, through Moshi.
 * fromJson gathers the fields into nullable locals while it walks the object, skipping unknown
 * names. It then builds the DTO and insists that type was present. toJson writes the three names
 * in a fixed order and refuses a null DTO.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdLocationDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdLocationDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
    "type", 
    "exclude", 
    "filter")

    /**
     * This adapter is non-null, but fromJson still checks for a null result, because a JSON null
     * can still reach it.
     */
    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val excludeAdapter: JsonAdapter<List<Long>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "exclude")

    override fun fromJson(reader: JsonReader): AdLocationDto {
        var type: String? = null
        var exclude: List<Long>? = null
        var filter: List<Long>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "type": null fails at once through unexpectedNull, instead of
                // leaving the local null.
                0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> exclude = excludeAdapter.fromJson(reader)
                // filter has the same List<Long> type as exclude, so it reuses that adapter.
                2 -> filter = excludeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no type key appeared at all, missingProperty throws; for example, {"exclude":[1]}
        // fails here even though both lists are optional.
        return AdLocationDto(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            exclude = exclude,
            filter = filter
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdLocationDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("exclude")
        excludeAdapter.toJson(writer, value_.exclude)
        writer.name("filter")
        excludeAdapter.toJson(writer, value_.filter)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AdLocationDto")
        append(')')
    }
}
