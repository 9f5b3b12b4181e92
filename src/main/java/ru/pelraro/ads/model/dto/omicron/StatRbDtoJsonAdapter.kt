/*
 * Reads and writes StatRbDto as a JSON object whose only recognised key is banners, handing the
 * list to a Moshi adapter for List<AdStatisticDto>. Unknown keys are skipped, and a missing
 * banners key gives null. If banners repeats, the last value wins.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ru.pelraro.ads.model.dto.AdStatisticDto

class StatRbDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StatRbDto>() {
    /**
     * selectName returns 0 for banners and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("banners")

    private val bannersAdapter: JsonAdapter<List<AdStatisticDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AdStatisticDto::class.java), emptySet(), "banners"
        )

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("StatRbDto").append(')')
    }

    override fun fromJson(reader: JsonReader): StatRbDto {
        var banners: List<AdStatisticDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> banners = bannersAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned for the next
                    // hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StatRbDto(
            banners = banners,
        )
    }

    /**
     * Throws for a null DTO; use nullSafe() when null values must be written.
     */
    override fun toJson(writer: JsonWriter, value: StatRbDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("banners")
        bannersAdapter.toJson(
            writer,
            value.banners
        )
        writer.endObject()
    }
}
