/*
 * Reads and writes AdChoicesExtras as a JSON object, using one Moshi adapter per field type,
 * including a parameterized List adapter for the nested actions. Unknown names are skipped, and
 * iconLink may be null or absent. A null clickLink or options throws immediately, and a missing
 * one throws after the object ends.
 */
package ru.pelraro.ads.model.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AdChoicesExtrasJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdChoicesExtras>() {
    private val options: JsonReader.Options = JsonReader.Options.of("iconLink", "clickLink", "options")

    /**
     * Used for iconLink, whose null result is kept as it is.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "iconLink")


    /**
     * Used for clickLink; fromJson rejects a null result from it.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "clickLink")

    /**
     * Each list element is decoded by whatever adapter Moshi resolves for AdChoicesAction.
     */
    private val listOfActionAdapter: JsonAdapter<List<AdChoicesAction>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            AdChoicesAction::class.java), emptySet(), "options")

    override fun fromJson(reader: JsonReader): AdChoicesExtras {
        var iconLink: String? = null
        var clickLink: String? = null
        var options: List<AdChoicesAction>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The this qualifier is needed because the local variable options shadows the field
            // that holds the name table.
            when (reader.selectName(this.options)) {
                0 -> iconLink = stringAdapter.fromJson(reader)
                1 -> clickLink = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickLink",
                    "clickLink", reader)
                // An empty JSON array is accepted and yields an empty list; only null is rejected.
                2 -> options = listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_",
                    "options", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdChoicesExtras(
            iconLink = iconLink,
            clickLink = clickLink ?: throw Util.missingProperty("clickLink", "clickLink", reader),
            options = options ?: throw Util.missingProperty("options_", "options", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdChoicesExtras?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iconLink")
        stringAdapter.toJson(writer, value_.iconLink)
        writer.name("clickLink")
        nullableStringAdapter.toJson(writer, value_.clickLink)
        writer.name("options")
        listOfActionAdapter.toJson(writer, value_.options)
        writer.endObject()
    }

    /**
     * 37 matches the length of GeneratedJsonAdapter(AdChoicesExtras).
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("AdChoicesExtras").append(')')
        }
}
