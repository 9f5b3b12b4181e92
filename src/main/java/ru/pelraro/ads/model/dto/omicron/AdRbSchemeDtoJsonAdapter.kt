/*
 * Converts AdRbSchemeDto to and from a JSON object with the keys parallax, banners and statistics,
 * passing each value to a nested adapter taken from Moshi at construction. Reading makes one pass
 * over the object and keeps the last value seen for each key. Writing emits the three keys in a
 * fixed order.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AdRbSchemeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdRbSchemeDto>() {
    /**
     * The index order must match the branches in fromJson: selectName gives 0 for parallax, 1 for
     * banners, 2 for statistics, and -1 for any other key.
     */
    private val options = JsonReader.Options.of("parallax", "banners", "statistics")
    private val parallaxAdapter: JsonAdapter<ParallaxRbDto> =
        moshi.adapter(ParallaxRbDto::class.java, emptySet(), "parallax")
    private val bannersAdapter: JsonAdapter<List<BannersRbDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, BannersRbDto::class.java), emptySet(), "banners")
    private val statisticsAdapter: JsonAdapter<StatRbDto> =
        moshi.adapter(StatRbDto::class.java, emptySet(), "statistics")

    override fun fromJson(reader: JsonReader): AdRbSchemeDto {
        reader.beginObject()
        var parallax: ParallaxRbDto? = null
        var banners: List<BannersRbDto>? = null
        var statistics: StatRbDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> parallax = parallaxAdapter.fromJson(reader)
                1 -> banners = bannersAdapter.fromJson(reader)
                2 -> statistics = statisticsAdapter.fromJson(reader)
                -1 -> {
                    // For an unknown key, both its name and its whole value, even a nested object,
                    // are consumed so the loop stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No key is required here, so an absent key leaves its variable null; an empty object {}
        // yields AdRbSchemeDto(null, null, null).
        return AdRbSchemeDto(parallax, banners, statistics)
    }

    override fun toJson(writer: JsonWriter, value_: AdRbSchemeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parallax")
        parallaxAdapter.toJson(writer, value_.parallax)
        writer.name("banners")
        bannersAdapter.toJson(writer, value_.banners)
        writer.name("statistics")
        statisticsAdapter.toJson(writer, value_.statistics)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AdRbSchemeDto").append(')')
    }

}
