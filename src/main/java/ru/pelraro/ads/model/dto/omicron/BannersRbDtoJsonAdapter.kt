/*
 * Reads and writes BannersRbDto as a JSON object with keys type, placementId and extras, each
 * value going through an adapter obtained from Moshi at construction. fromJson collects values in
 * nullable locals during one pass and skips unknown keys. Only at the end does it check that the
 * two required fields were seen. toJson writes all three keys in that fixed order.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.pelraro.ads.model.dto.RawJson

class BannersRbDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BannersRbDto>() {
    private val options = JsonReader.Options.of("type", "placementId", "extras")
    private val typeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "type"
    )
    private val placementIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "placementId")
    /**
     * This adapter is requested with the RawJson qualifier, so Moshi resolves the adapter
     * registered for String under that annotation rather than the plain String adapter.
     */
    private val extrasAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, setOf(RawJson()), "extras"
    )
    override fun fromJson(reader: JsonReader): BannersRbDto {
        reader.beginObject()
        var type: String? = null
        var placementId: String? = null
        var extras: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for type fails at once with unexpectedNull, while an
                // absent key is only caught after the loop by missingProperty.
                0 -> type = typeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                // placementId accepts null, and a repeated key overwrites the earlier value.
                1 -> placementId = placementIdAdapter.fromJson(reader)
                2 -> extras = extrasAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("extras", "extras", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BannersRbDto(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            placementId = placementId,
            extras = extras ?: throw Util.missingProperty("extras", "extras", reader)
        )
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BannersRbDto").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: BannersRbDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("placementId")
        placementIdAdapter.toJson(writer, value_.placementId)
        writer.name("extras")
        extrasAdapter.toJson(writer, value_.extras)
        writer.endObject()
    }
}
