/*
 * Converts a DivKitConfig to and from a JSON object with one required key, entries. When reading,
 * the adapter walks the object's keys and passes the entries array to a DivKitEntry list adapter,
 * which is taken from Moshi once at construction. Any other key is skipped together with its
 * value. When writing, it always emits the entries key.
 */
package ru.pelraro.ads.model.dto.divkit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class DivKitConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DivKitConfig>() {
    /**
     * selectName returns 0 for entries and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entries")

    private val entriesAdapter: JsonAdapter<List<DivKitEntry>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DivKitEntry::class.java),
            emptySet(), "entries")

    override fun fromJson(reader: JsonReader): DivKitConfig {
        var entries: List<DivKitEntry>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here. An absent key fails only after endObject. If the
                // key repeats, the last value wins.
                0 -> entries = entriesAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("entries", "entries", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DivKitConfig(
            entries = entries ?: throw Util.missingProperty("entries", "entries", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DivKitConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entries")
        entriesAdapter.toJson(writer, value.entries)
        writer.endObject()
    }

    /**
     * The capacity 34 is the length of the returned text: 21 for the prefix, 12 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DivKitConfig").append(')') }
}
