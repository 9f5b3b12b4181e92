/*
 * Converts AdBannerDto to and from a JSON object, delegating each list to an element adapter
 * obtained once from the given Moshi instance. fromJson accepts keys in any order and skips
 * unknown ones. It checks that the required list is present only after the object closes. toJson
 * always writes adSource before statistics.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AdBannerDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdBannerDto>() {
    /**
     * Index order here drives the branches below: adSource is 0, statistics is 1, and selectName
     * gives -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adSource", "statistics")

    private val providersAdapter: JsonAdapter<List<AdProviderDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, AdProviderDto::class.java), emptySet(), "providers")

    private val statisticsAdapter: JsonAdapter<List<AdStatisticDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AdStatisticDto::class.java), emptySet(), "statistics")

    override fun fromJson(reader: JsonReader): AdBannerDto {
        var providers: List<AdProviderDto>? = null
        var statistics: List<AdStatisticDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for adSource fails here, while an absent key fails later
                // as a missing property; a repeated key keeps its last value.
                0 -> providers = providersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providers", "adSource", reader)
                // An absent key and an explicit null both leave statistics null.
                1 -> statistics = statisticsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdBannerDto(
                providers = providers ?: throw Util.missingProperty("providers", "adSource", reader),
                statistics = statistics
                )
    }

    override fun toJson(writer: JsonWriter, value: AdBannerDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adSource")
        providersAdapter.toJson(writer, value.providers)
        writer.name("statistics")
        statisticsAdapter.toJson(writer, value.statistics)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length: 21 for the prefix, 11 for AdBannerDto, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("AdBannerDto").append(')') }
}
