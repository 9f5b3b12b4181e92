/*
 * Converts a DivKitEntry to and from a JSON object whose type and extras keys are both required
 * and non-null. Reading matches each key against a fixed option list and fills one local per
 * field, skipping unknown keys. The entry is built only after endObject, so a missing key is
 * reported there, not inside the loop. Writing emits type before extras.
 */
package ru.pelraro.ads.model.dto.divkit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.pelraro.ads.model.dto.RawJson

public class DivKitEntryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DivKitEntry>() {
    /**
     * selectName gives 0 for type, 1 for extras and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "extras")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    /**
     * This targets String like typeAdapter, but it is requested with the RawJson qualifier. Moshi
     * therefore looks up an adapter matching that qualifier rather than its plain String adapter.
     */
    private val extrasAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        setOf(RawJson()), "extras")

    override fun fromJson(reader: JsonReader): DivKitEntry {
        var type: String? = null
        var extras: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = typeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("type", "type", reader)

                // A JSON null for extras throws here. A repeated extras key overwrites the earlier
                // value.
                1 -> extras = extrasAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("extras", "extras", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DivKitEntry(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            extras = extras ?: throw Util.missingProperty("extras", "extras", reader)
        )
    }

    /**
     * Null input is rejected instead of written. Callers that need null output must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: DivKitEntry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("extras")
        extrasAdapter.toJson(writer, value.extras)
        writer.endObject()
    }

    /**
     * The capacity 33 is the text length: 21 for the prefix, 11 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("DivKitEntry").append(')') }
}
