/*
 * Converts ConfigSettingsDto to and from JSON with Moshi. Reading matches each key against the
 * options table and stores banners_ttl, locations and preload in locals, skipping unknown keys.
 * Only after the object closes does it check that the two required values were seen, and then it
 * builds the DTO. Writing emits the three keys in a fixed order, delegating the integer, the map
 * and the nullable string to their own adapters.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class ConfigSettingsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigSettingsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("banners_ttl", "locations",
            "preload")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "bannersTtl")

    /**
     * Map<String, AdLocationDto> is rebuilt as a parameterized type so Moshi resolves a map
     * adapter whose values go through the adapter for AdLocationDto.
     */
    private val locationsAdapter: JsonAdapter<Map<String, AdLocationDto>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            AdLocationDto::class.java), emptySet(), "locations")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "preload")

    override fun fromJson(reader: JsonReader): ConfigSettingsDto {
        // Boxed Int? so that null can mark a key not yet read; a primitive would have no such
        // state.
        var bannersTtl: Int? = null
        var locations: Map<String, AdLocationDto>? = null
        var preload: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bannersTtl = intAdapter.fromJson(reader)
                    if (bannersTtl == null) {
                        throw Util.unexpectedNull("bannersTtl", "banners_ttl", reader)
                    }
                }
                1 -> {
                    // Only null is rejected here, so an empty JSON object passes the check and is
                    // kept as it comes back from the map adapter.
                    locations = locationsAdapter.fromJson(reader)
                    if (locations == null) {
                        throw Util.unexpectedNull("locations", "locations", reader)
                    }
                }
                2 -> {
                    preload = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys fail here with missingProperty; preload has no check and stays
        // null when absent.
        if (bannersTtl == null) {
            throw Util.missingProperty("bannersTtl", "banners_ttl", reader)
        }
        if (locations == null) {
            throw Util.missingProperty("locations", "locations", reader)
        }
        return ConfigSettingsDto(
            bannersTtl = bannersTtl,
            locations = locations,
            preload = preload
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ConfigSettingsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("banners_ttl")
        intAdapter.toJson(writer, value_.bannersTtl)
        writer.name("locations")
        locationsAdapter.toJson(writer, value_.locations)
        writer.name("preload")
        nullableStringAdapter.toJson(writer, value_.preload)
        writer.endObject()
    }

    /**
     * 39 is the label length: 21 for the prefix, 17 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ConfigSettingsDto").append(')')
    }
}
