/*
 * Reads and writes SummarizeFullDto as a JSON object with keys status and body, ignoring other
 * keys. Both values are required and non-null, so fromJson needs no default mask and calls the
 * constructor directly. The body is parsed by whatever adapter the Moshi instance supplies for
 * SummarizeDto.
 */
package ru.pelraro.data.cmd.server.summarize

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SummarizeFullDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SummarizeFullDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "body")

  private val statusAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  private val bodyAdapter: JsonAdapter<SummarizeDto> = moshi.adapter(SummarizeDto::class.java,
      emptySet(), "body")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SummarizeFullDto").append(')') }

  public override fun fromJson(reader: JsonReader): SummarizeFullDto {
    var status: Int? = null
    var body: SummarizeDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields 0 for status, 1 for body and -1 for any other key; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> body = bodyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys throw a missing-property error naming the field; status is checked first, so an
    // object lacking both reports status.
    return SummarizeFullDto(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        body = body ?: throw Util.missingProperty("body", "body", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SummarizeFullDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("body")
    bodyAdapter.toJson(writer, value_.body)
    writer.endObject()
  }
}
