/*
 * Converts BannerContentSettingsDto to and from a JSON object with Moshi, mapping snake_case keys
 * such as min_letters_for_injection onto the Kotlin properties. Reading walks the object key by
 * key and matches each key against a fixed options table by index. It stores each value in a local
 * and builds the DTO only after the object is closed. Four properties are required: they fail with
 * unexpectedNull when the value is null and with missingProperty when the key is absent, while
 * interval and close_duration may be null or absent. Writing emits all six keys in a fixed order.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class BannerContentSettingsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<BannerContentSettingsDto>() {
    /**
     * The key order here defines the indices returned by selectName, 0 for first through 5 for
     * disable_foreground_reload, so the keys must stay in step with the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("first", "interval",
            "min_letters_for_injection", "close_duration", "prefetch_before",
            "disable_foreground_reload")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "first")

    /**
     * Built from the same String type as stringAdapter and differs only in declared nullability;
     * the required fields check for null themselves after reading.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "interval")

    override fun fromJson(reader: JsonReader): BannerContentSettingsDto {
        // Locals start null so that, after the loop, null means the key never appeared; a repeated
        // key overwrites the earlier value, so the last occurrence wins.
        var first: String? = null
        var interval: String? = null
        var minLetters: String? = null
        var closeDuration: String? = null
        var prefetchBefore: String? = null
        var disableForegroundReload: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    first = stringAdapter.fromJson(reader)
                    if (first == null) {
                        throw Util.unexpectedNull("first", "first", reader)
                    }
                }
                1 -> {
                    interval = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    minLetters = stringAdapter.fromJson(reader)
                    if (minLetters == null) {
                        throw Util.unexpectedNull("minLetters",
                                "min_letters_for_injection", reader)
                    }
                }
                3 -> {
                    closeDuration = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    prefetchBefore = stringAdapter.fromJson(reader)
                    if (prefetchBefore == null) {
                        throw Util.unexpectedNull("prefetchBefore", "prefetch_before", reader)
                    }
                }
                5 -> {
                    disableForegroundReload = stringAdapter.fromJson(reader)
                    if (disableForegroundReload == null) {
                        throw Util.unexpectedNull("disableForegroundReload",
                                "disable_foreground_reload", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only after endObject, so a required key may appear anywhere in the
        // object, for example after several unknown keys.
        if (first == null) {
            throw Util.missingProperty("first", "first", reader)
        }
        if (minLetters == null) {
            throw Util.missingProperty("minLetters", "min_letters_for_injection", reader)
        }
        if (prefetchBefore == null) {
            throw Util.missingProperty("prefetchBefore", "prefetch_before", reader)
        }
        if (disableForegroundReload == null) {
            throw Util.missingProperty("disableForegroundReload",
                    "disable_foreground_reload", reader)
        }
        return BannerContentSettingsDto(
            first = first,
            interval = interval,
            minLetters = minLetters,
            closeDuration = closeDuration,
            prefetchBefore = prefetchBefore,
            disableForegroundReload = disableForegroundReload
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: BannerContentSettingsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable properties are handed to the writer as null rather than skipped, so every key
        // name is passed to the writer.
        writer.beginObject()
        writer.name("first")
        stringAdapter.toJson(writer, value_.first)
        writer.name("interval")
        nullableStringAdapter.toJson(writer, value_.interval)
        writer.name("min_letters_for_injection")
        stringAdapter.toJson(writer, value_.minLetters)
        writer.name("close_duration")
        nullableStringAdapter.toJson(writer, value_.closeDuration)
        writer.name("prefetch_before")
        stringAdapter.toJson(writer, value_.prefetchBefore)
        writer.name("disable_foreground_reload")
        stringAdapter.toJson(writer, value_.disableForegroundReload)
        writer.endObject()
    }

    /**
     * Capacity 46 is the exact length of the label: 21 characters of prefix, 24 of class name and
     * 1 closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("BannerContentSettingsDto").append(')')
    }
}
