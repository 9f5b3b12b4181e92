/*
 * Converts an AdOmicronSchemeDto to and from a JSON object of seven keys. Reading keeps one
 * nullable local per field, fills it when selectName matches a key and skips unknown keys, then
 * builds the DTO after endObject. The segment, version, ttl and preload keys must be present and
 * non-null. The useHandleData, parallax and banners keys may be absent and are then left null.
 * Sub-adapters are looked up from Moshi once per instance and reused on every call.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AdOmicronSchemeDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdOmicronSchemeDto>() {
    /**
     * The option indexes follow this order: segment 0, version 1, ttl 2, preload 3, useHandleData
     * 4, parallax 5, banners 6. The when branches in fromJson depend on these numbers, so adding
     * or reordering a name here needs matching branch changes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("segment", "version", "ttl",
        "preload", "useHandleData", "parallax", "banners")

    /**
     * This adapter serves both segment and version. The segment name passed here only names the
     * field in lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "segment")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "ttl")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "preload")

    /**
     * booleanAdapter targets the primitive boolean used by preload. This adapter asks for the
     * boxed Boolean type, so useHandleData can hold null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "useHandleData")

    private val parallaxAdapter: JsonAdapter<OmicronParallaxDto?> =
        moshi.adapter(OmicronParallaxDto::class.java, emptySet(), "parallax")

    private val bannersAdapter: JsonAdapter<OmicronBannersDto?> =
        moshi.adapter(OmicronBannersDto::class.java, emptySet(), "banners")

    override fun fromJson(reader: JsonReader): AdOmicronSchemeDto {
        var segment: String? = null
        var version: String? = null
        var ttl: Int? = null
        var preload: Boolean? = null
        var useHandleData_: Boolean? = null
        var parallax: OmicronParallaxDto? = null
        var banners: OmicronBannersDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> segment = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("segment", "segment", reader)

                1 -> version = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("version", "version", reader)

                2 -> ttl = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ttl", "ttl", reader)

                3 -> preload = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("preload", "preload", reader)

                // The three optional fields store whatever their adapters return, with no null
                // check. A null result therefore leaves the field null, just as an absent key
                // does.
                4 -> useHandleData_ = nullableBooleanAdapter.fromJson(reader)
                5 -> parallax = parallaxAdapter.fromJson(reader)
                6 -> banners = bannersAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field whose key never appeared throws missingProperty here, checked in
        // argument order. For example, {"segment":"a","version":"1","ttl":60} passes segment,
        // version and ttl, then throws for preload.
        return AdOmicronSchemeDto(
            segment = segment ?: throw Util.missingProperty("segment", "segment", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader),
            ttl = ttl ?: throw Util.missingProperty("ttl", "ttl", reader),
            preload = preload ?: throw Util.missingProperty("preload", "preload", reader),
            useHandleData = useHandleData_,
            parallax = parallax,
            banners = banners
        )
    }

    override fun toJson(writer: JsonWriter, value: AdOmicronSchemeDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("segment")
        stringAdapter.toJson(writer, value.segment)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("ttl")
        intAdapter.toJson(writer, value.ttl)
        writer.name("preload")
        booleanAdapter.toJson(writer, value.preload)
        // Every key is always named, including the optional ones, whose values go to their
        // adapters unchanged even when null.
        writer.name("useHandleData")
        nullableBooleanAdapter.toJson(writer, value.useHandleData)
        writer.name("parallax")
        parallaxAdapter.toJson(writer, value.parallax)
        writer.name("banners")
        bannersAdapter.toJson(writer, value.banners)
        writer.endObject()
    }

    /**
     * The capacity 40 is the text length: 21 for the prefix, 18 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AdOmicronSchemeDto").append(')') }
}
