/*
 * Reads and writes ReleaseInfoDto for Moshi as a JSON object whose only known key is releases,
 * handing the list itself to a Moshi adapter for List<ReleaseDto>.
 */
package ru.pelraro.releasefetcher

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ReleaseInfoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReleaseInfoDto>() {

    override fun fromJson(reader: JsonReader): ReleaseInfoDto? {
        var releases: List<ReleaseDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for keys not in options, and those names and values are
            // skipped, so extra fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.nextName()
                    reader.skipValue()
                }
                0 -> {
                    releases = releasesAdapter.fromJson(reader)
                    // An explicit JSON null for releases fails at once rather than being treated
                    // as absent.
                    if (releases == null) {
                        throw Util.unexpectedNull("releases", "releases", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Releases still being null here means the key never appeared, as with input {}.
        if (releases == null) {
            throw Util.missingProperty("releases", "releases", reader)
        } else {
            return ReleaseInfoDto(
                releases = releases
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ReleaseInfoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("releases")
            releasesAdapter.toJson(writer, value_.releases)
            writer.endObject()
        }
    }

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("ReleaseInfoDto").append(')')
        }
    }
    /**
     * Options pre-encodes the key names so that selectName can match them, and index 0 is
     * releases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "releases"
    )
    private val releasesAdapter: JsonAdapter<List<ReleaseDto>> = moshi.adapter<List<ReleaseDto>>(
        Types.newParameterizedType(List::class.java, ReleaseDto::class.java),
        emptySet(),
        "releases"
    )
}
