/*
 * Converts one numbered story part to and from a JSON object with the keys number, imageUrl,
 * title, text and action. number and imageUrl are required and non-null, while title, text and
 * action are optional and stay null when absent. The nested action object is handed to the adapter
 * Moshi supplies for StoryPartAction, so its own required-field checks apply inside a part.
 * Writing names all five keys in a fixed order and passes null optionals to their adapters.
 */
package ru.pelraro.stories.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class StoryDto_StoryPartDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StoryDto.StoryPartDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("number", "imageUrl", "title",
            "text", "action")

    private val numberAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "number")

    private val imageUrlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "imageUrl")

    /**
     * One nullable String adapter, looked up under the name title, serves both title and text.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val actionAdapter: JsonAdapter<StoryDto.StoryPartAction?> =
            moshi.adapter(StoryDto.StoryPartAction::class.java, emptySet(), "action")

    override fun fromJson(reader: JsonReader): StoryDto.StoryPartDto {
        reader.beginObject()
        var number: Int? = null
        var imageUrl: String? = null
        var title: String? = null
        var text: String? = null
        var action: StoryDto.StoryPartAction? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A number or imageUrl given as JSON null fails here, while one left out entirely
                // fails only at construction below.
                0 -> number = numberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
                        "number", reader)
                1 -> imageUrl = imageUrlAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> text = stringAdapter.fromJson(reader)
                // An action object, when present, must itself hold text and deeplink, or this read
                // fails inside the nested adapter.
                4 -> action = actionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"number":2,"imageUrl":"u"} gives a part with number 2 and null title, text and
        // action; dropping number makes missingProperty throw here.
        return StoryDto.StoryPartDto(
            number = number ?: throw Util.missingProperty("number", "number", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
            title = title,
            text = text,
            action = action
        )
    }

    override fun toJson(writer: JsonWriter, value_: StoryDto.StoryPartDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        numberAdapter.toJson(writer, value_.number)
        writer.name("imageUrl")
        imageUrlAdapter.toJson(writer, value_.imageUrl)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("action")
        actionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("StoryDto.StoryPartDto").append(')')
    }
}
