/*
 * Reads and writes AdStatisticDto as a two-key JSON object with Moshi, using one non-null String
 * adapter for both type and url. Reading collects values in any key order, skips unknown keys, and
 * builds the object only after endObject.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AdStatisticDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdStatisticDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "type")

  public override fun fromJson(reader: JsonReader): AdStatisticDto {
    var type: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 maps to type and 1 to url, matching the order given in options.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()

          reader.skipValue()
        }
        // A key present with JSON null throws unexpectedNull here; a key absent entirely is
        // reported instead as missingProperty when the object is built.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
      }
    }
    reader.endObject()
    return AdStatisticDto(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AdStatisticDto?) {
    // Only non-null values are accepted, and null throws before anything is written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)

    writer.name("url")
    stringAdapter.toJson(writer, value_.url)

    writer.endObject()
  }

  public override fun toString(): String {
    return buildString(36) {
      append("GeneratedJsonAdapter(").append("AdStatisticDto").append(')')
    }
  }
}
