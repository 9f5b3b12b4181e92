/*
 * Reads and writes AdConfigDto as a JSON object with four required keys, caching one adapter per
 * value type from the given Moshi instance. fromJson collects keys in any order, skips unknown
 * ones and rejects explicit nulls at once. Absence is reported only after the object closes, so
 * the first missing field in declaration order is the one named. toJson emits the keys in the
 * fixed order version, segment, settings, ads.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AdConfigDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdConfigDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version", "segment", "settings", "ads")

    /**
     * One String adapter serves both version and segment, since both are plain non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")

    private val settingsAdapter: JsonAdapter<ConfigSettingsDto> = moshi.adapter(ConfigSettingsDto::class.java, emptySet(), "settings")

    private val adsAdapter: JsonAdapter<List<AdContentDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, AdContentDto::class.java), emptySet(), "ads")

    override fun fromJson(reader: JsonReader): AdConfigDto {
        var version: String? = null
        var segment: String? = null
        var settings: ConfigSettingsDto? = null
        var ads: List<AdContentDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position in options, so branch numbers must stay aligned with
            // that key order.
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                1 -> segment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segment", "segment", reader)
                2 -> settings = settingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings", "settings", reader)
                3 -> ads = adsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ads", "ads", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run top to bottom, so with both version and segment absent the error names
        // version.
        return AdConfigDto(
                version = version ?: throw Util.missingProperty("version", "version", reader),
                segment = segment ?: throw Util.missingProperty("segment", "segment", reader),
                settings = settings ?: throw Util.missingProperty("settings", "settings", reader),
                ads = ads ?: throw Util.missingProperty("ads", "ads", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: AdConfigDto?) {
        // Nulls are refused instead of being written as a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("segment")
        stringAdapter.toJson(writer, value.segment)
        writer.name("settings")
        settingsAdapter.toJson(writer, value.settings)
        writer.name("ads")
        adsAdapter.toJson(writer, value.ads)
        writer.endObject()
    }

    /**
     * 33 is the exact length of the result: 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("AdConfigDto").append(')') }
}
