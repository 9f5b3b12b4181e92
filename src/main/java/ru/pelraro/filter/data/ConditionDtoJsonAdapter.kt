/*
 * Converts ConditionDto to and from a JSON object with the keys name, not and value, all three
 * required and non-null. Reading matches each key against options and fills a local variable,
 * skipping keys it does not know, then builds the DTO only after the object ends. Writing emits
 * the three keys in that order. A null DTO is refused rather than written as JSON null.
 */
package ru.pelraro.filter.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ConditionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConditionDto>() {

    /**
     * Order matters: selectName returns 0, 1 or 2 by position here, and fromJson's branches map
     * those to name, not and value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "not",
        "value"
    )

    /**
     * One adapter serves both the name and the value strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "not"
    )

    override fun fromJson(reader: JsonReader): ConditionDto {
        reader.beginObject()
        var nameValue: String? = null
        var notValue: Boolean? = null
        var valueValue: String? = null
        while (reader.hasNext()) {
            // A key outside options gives -1, so its name and value are skipped and extra fields
            // do not fail parsing.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here at once, while an absent key is only
                    // caught after the loop by missingProperty.
                    nameValue = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                }
                1 -> {
                    notValue = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("not", "not", reader)
                }
                2 -> {
                    valueValue = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("value__", "value", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins.
        return ConditionDto(
            name = nameValue ?: throw Util.missingProperty("name", "name", reader),
            not = notValue ?: throw Util.missingProperty("not", "not", reader),
            value = valueValue ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConditionDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("not")
        booleanAdapter.toJson(writer, value_.not)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ConditionDto").append(')')
    }
}
