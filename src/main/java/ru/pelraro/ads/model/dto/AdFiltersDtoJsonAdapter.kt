/*
 * Converts AdFiltersDto to and from a JSON object with the keys whitelist, frequency, sender_regex
 * and mailcategories, using Moshi. Reading matches each key by its index in a fixed options table
 * and passes the value to adapters built once from the Moshi instance. Unknown keys are skipped,
 * and any key that is absent leaves its field null. Writing puts out the four names in a fixed
 * order, one adapter call per field.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class AdFiltersDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdFiltersDto>() {
    /**
     * The indices 0 to 3 here must line up with the branches in fromJson, because selectName
     * returns the position of the matched name, or -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
    "whitelist", 
    "frequency", 
    "sender_regex", 
    "mailcategories")

    /**
     * This nullable List<String> adapter serves both whitelist and mailcategories, in reading and
     * in writing.
     */
    private val whitelistAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "whitelist")

    private val frequencyAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "frequency")

    private val senderRegexAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "senderRegex")

    override fun fromJson(reader: JsonReader): AdFiltersDto {
        var whitelist: List<String>? = null
        var frequency: Int? = null
        var senderRegex: String? = null
        var mailcategories: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> whitelist = whitelistAdapter.fromJson(reader)
                1 -> frequency = frequencyAdapter.fromJson(reader)
                2 -> senderRegex = senderRegexAdapter.fromJson(reader)
                // mailcategories has the same list type as whitelist, so it reuses that adapter.
                3 -> mailcategories = whitelistAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue throws away the whole value, including any nested object or array,
                    // so the reader stays in step for the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdFiltersDto(
            whitelist = whitelist,
            frequency = frequency,
            senderRegex = senderRegex,
            mailcategories = mailcategories
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdFiltersDto?) {
        if (value_ == null) {
            // A null DTO is refused here, so callers with nullable values have to wrap the adapter
            // in nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("whitelist")
        whitelistAdapter.toJson(writer, value_.whitelist)
        writer.name("frequency")
        frequencyAdapter.toJson(writer, value_.frequency)
        writer.name("sender_regex")
        senderRegexAdapter.toJson(writer, value_.senderRegex)
        writer.name("mailcategories")
        whitelistAdapter.toJson(writer, value_.mailcategories)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AdFiltersDto")
        append(')')
    }
}
