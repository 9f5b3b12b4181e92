/*
 * Reads and writes ErrorStatDto as a JSON object with three optional string keys. Every key is
 * read through one shared String adapter and unknown keys are skipped. No property is required, so
 * an empty object yields a DTO with all three fields null. Writing emits all three keys in a fixed
 * order.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class ErrorStatDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorStatDto>() {
    /**
     * Indices 0, 1 and 2 returned by selectName follow this key order and must match the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("inject_fail",
            "request_timeout_fail", "external_provider_error")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "injectFail")

    override fun fromJson(reader: JsonReader): ErrorStatDto {
        var injectFail: String? = null
        var requestTimeoutFail: String? = null
        var externalProviderError: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    injectFail = stringAdapter.fromJson(reader)
                }
                1 -> {
                    requestTimeoutFail = stringAdapter.fromJson(reader)
                }
                2 -> {
                    externalProviderError = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No presence checks precede construction, so absent keys stay null.
        return ErrorStatDto(
            injectFail = injectFail,
            requestTimeoutFail = requestTimeoutFail,
            externalProviderError = externalProviderError
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ErrorStatDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inject_fail")
        stringAdapter.toJson(writer, value_.injectFail)
        writer.name("request_timeout_fail")
        stringAdapter.toJson(writer, value_.requestTimeoutFail)
        writer.name("external_provider_error")
        stringAdapter.toJson(writer, value_.externalProviderError)
        writer.endObject()
    }

    /**
     * 34 is the label length: 21 for the prefix, 12 for ErrorStatDto and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ErrorStatDto").append(')')
    }
}
