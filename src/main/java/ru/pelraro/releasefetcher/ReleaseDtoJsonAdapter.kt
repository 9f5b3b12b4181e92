/*
 * Reads and writes ReleaseDto as JSON in the form of a Moshi generated adapter. fromJson matches
 * each key against a fixed options list by index and stores values in nullable locals. It builds
 * the object only after the whole JSON object is consumed, so key order in the input does not
 * matter.
 */
package ru.pelraro.releasefetcher

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ReleaseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ReleaseDto>() {

    /**
     * Index order must match the when branches in fromJson: 0 is build_number, 1 is
     * release_date_timestamp and 2 is actual.
     */
    private val options = JsonReader.Options.of("build_number", "release_date_timestamp", "actual")

    private val longAdapter = moshi.adapter<Long>(
        Long::class.javaPrimitiveType, emptySet(),
        "buildNumber"
    )

    /**
     * Uses the boxed Boolean type, so a JSON null for actual reads as null and is written back as
     * null.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaObjectType, emptySet(),
        "actual"
    )

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ReleaseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ReleaseDto {
        var buildNumber: Long? = null
        var date: Long? = null
        var actual: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null for build_number or date is rejected. If a key appears twice, the later
                // value wins.
                0 -> buildNumber =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "buildNumber", "build_number", reader
                    )
                1 -> date =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "date", "release_date_timestamp", reader
                    )
                2 -> actual = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing required key throws a missing-property error. A missing actual stays null.
        return ReleaseDto(
            buildNumber = buildNumber ?: throw Util.missingProperty(
                "buildNumber", "build_number", reader
            ),
            date = date ?: throw Util.missingProperty(
                "date", "release_date_timestamp", reader
            ),
            actual = actual
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReleaseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("build_number")
        longAdapter.toJson(writer, value_.buildNumber)
        writer.name("release_date_timestamp")
        longAdapter.toJson(writer, value_.date)
        // All three keys are always written, so an absent actual comes out as an explicit null.
        writer.name("actual")
        booleanAdapter.toJson(writer, value_.actual)
        writer.endObject()
    }
}
