/*
 * Converts the action attached to a story part to and from a JSON object with text, deeplink,
 * btnColor and textColor. text and deeplink are required strings, while the two colors may be
 * absent or null and then stay null in the result. The two required fields share one String
 * adapter and the two colors share another, so there are fewer adapter fields than JSON keys.
 */
package ru.pelraro.stories.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class StoryDto_StoryPartActionJsonAdapter(moshi: Moshi) : JsonAdapter<StoryDto.StoryPartAction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "deeplink", "btnColor",
            "textColor")

    private val textAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "text")

    /**
     * Its result is stored without a null check, so a JSON null color simply leaves the field
     * null; the same adapter reads and writes both btnColor and textColor.
     */
    private val btnColorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "btnColor")

    override fun fromJson(reader: JsonReader): StoryDto.StoryPartAction {
        reader.beginObject()
        var text: String? = null
        var deeplink: String? = null
        var btnColor: String? = null
        var textColor: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                // deeplink reuses the text adapter because both are required plain strings with
                // the same null handling.
                1 -> deeplink = textAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deeplink", "deeplink", reader)
                2 -> btnColor = btnColorAdapter.fromJson(reader)
                3 -> textColor = btnColorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"text":"Go","deeplink":"d"} gives an action with both colors null, while
        // leaving out deeplink throws missingProperty here, after the whole object has been
        // consumed.
        return StoryDto.StoryPartAction(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            deeplink = deeplink ?: throw Util.missingProperty("deeplink", "deeplink", reader),
            btnColor = btnColor,
            textColor = textColor
        )
    }

    override fun toJson(writer: JsonWriter, value_: StoryDto.StoryPartAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        textAdapter.toJson(writer, value_.text)
        writer.name("deeplink")
        textAdapter.toJson(writer, value_.deeplink)
        writer.name("btnColor")
        btnColorAdapter.toJson(writer, value_.btnColor)
        writer.name("textColor")
        btnColorAdapter.toJson(writer, value_.textColor)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("StoryDto.StoryPartAction").append(')')
    }
}
