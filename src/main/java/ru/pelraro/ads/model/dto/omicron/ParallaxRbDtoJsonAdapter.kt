/*
 * Converts ParallaxRbDto to and from a JSON object with the keys extras and statistics, handing
 * each value to a delegate adapter obtained from Moshi. fromJson reads the object key by key and
 * keeps the last value seen for each known key. It builds the DTO only after endObject. extras is
 * required, while statistics may be missing or null. toJson always writes both keys in the same
 * order.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.pelraro.ads.model.dto.AdStatisticDto
import ru.pelraro.ads.model.dto.ExtrasDto

class ParallaxRbDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ParallaxRbDto>() {
    /**
     * Order matters: selectName returns 0 for extras and 1 for statistics, which must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("extras", "statistics")

    private val extrasAdapter: JsonAdapter<ExtrasDto> =
        moshi.adapter(ExtrasDto::class.java, emptySet(), "extras")

    private val statisticsAdapter: JsonAdapter<List<AdStatisticDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AdStatisticDto::class.java), emptySet(), "statistics"
        )

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ParallaxRbDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ParallaxRbDto {
        var extras: ExtrasDto? = null
        var statistics: List<AdStatisticDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for extras fails here with unexpectedNull, while a missing
                // extras key fails after the loop with missingProperty.
                0 -> extras = extrasAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "extras",
                    "extras",
                    reader
                )

                1 -> statistics = statisticsAdapter.fromJson(reader)

                -1 -> {
                    // -1 marks an unrecognised key; both its name and its value are skipped so the
                    // reader stays positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ParallaxRbDto(
            extras = extras ?: throw Util.missingProperty(
                "extras",
                "extras",
                reader
            ),
            statistics = statistics,
        )
    }

    override fun toJson(writer: JsonWriter, value: ParallaxRbDto?) {
        // A null DTO is rejected here; wrap the adapter with nullSafe() to accept one.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("extras")
        extrasAdapter.toJson(writer, value.extras)
        writer.name("statistics")
        statisticsAdapter.toJson(writer, value.statistics)
        writer.endObject()
    }
}
