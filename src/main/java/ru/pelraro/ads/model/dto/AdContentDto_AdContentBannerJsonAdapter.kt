/*
 * Maps the banner ad entry to and from a JSON object keyed location, filters and content. filters
 * is optional, so a JSON null or an absent key yields no filters. location and content must be
 * present and non-null. fromJson tolerates any key order and unknown keys, and toJson writes the
 * three keys in that fixed order.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AdContentDto_AdContentBannerJsonAdapter(moshi: Moshi) :
        JsonAdapter<AdContentDto.AdContentBanner>() {
    /**
     * Positions here are the numbers matched below: location 0, filters 1, content 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("location", "filters", "content")

    private val locationAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "location")

    private val filtersAdapter: JsonAdapter<AdFiltersDto?> = moshi.adapter(AdFiltersDto::class.java, emptySet(), "filters")

    private val contentAdapter: JsonAdapter<BannerContentDto> = moshi.adapter(BannerContentDto::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): AdContentDto.AdContentBanner {
        var location: String? = null
        var filters: AdFiltersDto? = null
        var content: BannerContentDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails right away, while a missing key is only detected after
                // endObject.
                0 -> location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", 		          "location", reader)
                1 -> filters = filtersAdapter.fromJson(reader)
                2 -> content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", 		          "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdContentDto.AdContentBanner(
                location = location ?: throw Util.missingProperty("location", "location", reader),
                filters = filters,
                content = content ?: throw Util.missingProperty("content", "content", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: AdContentDto.AdContentBanner?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location")
        locationAdapter.toJson(writer, value.location)
        writer.name("filters")
        // filters may be null here, so a JSON null is passed to the writer for this key.
        filtersAdapter.toJson(writer, value.filters)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    /**
     * Capacity 50 fits exactly: 21 for the prefix, 28 for the qualified class name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("AdContentDto.AdContentBanner").append(')') }
}
