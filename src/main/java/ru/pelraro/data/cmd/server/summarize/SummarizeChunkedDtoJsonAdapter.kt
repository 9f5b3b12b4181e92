/*
 * Converts SummarizeChunkedDto to and from a JSON object with the keys status and body. The body
 * value is handed to whatever adapter Moshi supplies for SummarizeChunkDto, so nested rules such
 * as required delta and finished apply inside it. Both outer keys are collected in any order and
 * checked only after the object closes. Writing emits status first, then body.
 */
package ru.pelraro.data.cmd.server.summarize

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SummarizeChunkedDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SummarizeChunkedDto>() {
  /**
   * selectName returns 0 for status, 1 for body and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "body")
  private val statusAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")
  private val bodyAdapter: JsonAdapter<SummarizeChunkDto> = moshi.adapter(SummarizeChunkDto::class.java, emptySet(), "body")

  override fun fromJson(reader: JsonReader): SummarizeChunkedDto {
    var status: Int? = null
    var body: SummarizeChunkDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unrecognised keys are skipped along with their values, and a duplicated key keeps its last
      // value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for either key fails immediately with unexpectedNull rather than
        // later as missing.
        0 -> status = statusAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("status", "status", reader)
        1 -> body = bodyAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("body", "body", reader)
      }
    }
    reader.endObject()
    return SummarizeChunkedDto(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        body = body ?: throw Util.missingProperty("body", "body", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SummarizeChunkedDto?) {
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

  /**
   * Capacity 41 matches the result length: 21 prefix characters, 19 for SummarizeChunkedDto and 1
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("SummarizeChunkedDto").append(')') }
}
