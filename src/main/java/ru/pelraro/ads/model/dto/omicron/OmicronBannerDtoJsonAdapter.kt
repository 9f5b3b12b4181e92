/*
 * Converts OmicronBannerDto to and from a JSON object with keys position and providers, using a
 * primitive Int adapter and a List<OmicronProviderDto> adapter from Moshi. Parsing is a single
 * pass that skips unknown keys. It rejects both a JSON null and an absent key for either field.
 * Writing emits both keys in a fixed order.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class OmicronBannerDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OmicronBannerDto>() {
    private val options = JsonReader.Options.of("position", "providers")
    /**
     * javaPrimitiveType is non-null for Int, so the !! here cannot throw. The primitive adapter
     * matches the non-null Int property.
     */
    private val positionAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "position")
    private val providersAdapter: JsonAdapter<List<OmicronProviderDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, OmicronProviderDto::class.java), emptySet(), "providers")

    override fun fromJson(reader: JsonReader): OmicronBannerDto {
        reader.beginObject()
        var position: Int? = null
        var providers: List<OmicronProviderDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> position = positionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("position", "position", reader)
                1 -> providers = providersAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("providers", "providers", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"position":3} has no providers key, so construction fails with
        // missingProperty for providers even though position was read.
        return OmicronBannerDto(
            position = position ?: throw Util.missingProperty("position", "position", reader),
            providers = providers ?: throw Util.missingProperty("providers", "providers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OmicronBannerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("providers")
        providersAdapter.toJson(writer, value_.providers)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("OmicronBannerDto").append(')')
    }

}
