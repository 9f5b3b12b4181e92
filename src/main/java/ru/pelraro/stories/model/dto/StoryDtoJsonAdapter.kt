/*
 * Reads and writes a StoryDto as a JSON object with the keys id, preview and parts. Each key goes
 * to a field adapter taken from the Moshi instance at construction, so the nested preview and part
 * types pass through whatever adapters Moshi resolves for them. Reading collects values in
 * nullable locals and builds the object only after the closing brace, so keys may arrive in any
 * order.
 */
package ru.pelraro.stories.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class StoryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StoryDto>() {
    /**
     * The order here must match the when branches in fromJson: selectName returns 0 for id, 1 for
     * preview, 2 for parts and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "preview", "parts")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val previewAdapter: JsonAdapter<StoryDto.StoryPreviewDto> =
        moshi.adapter(StoryDto.StoryPreviewDto::class.java, emptySet(), "preview")
    private val partsAdapter: JsonAdapter<List<StoryDto.StoryPartDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StoryDto.StoryPartDto::class.java),
                emptySet(), "parts")

    override fun fromJson(reader: JsonReader): StoryDto {
        reader.beginObject()
        var id: String? = null
        var preview: StoryDto.StoryPreviewDto? = null
        var parts: List<StoryDto.StoryPartDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null value fails at once with unexpectedNull, while a
                // key that never appears fails later with missingProperty.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> preview = previewAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preview", "preview", reader)
                2 -> parts = partsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parts", "parts", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Duplicate keys are not rejected; the last value read for a key wins.
        return StoryDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            preview = preview ?: throw Util.missingProperty("preview", "preview", reader),
            parts = parts ?: throw Util.missingProperty("parts", "parts", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StoryDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("preview")
        previewAdapter.toJson(writer, value_.preview)
        writer.name("parts")
        partsAdapter.toJson(writer, value_.parts)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("StoryDto").append(')')
    }
}
