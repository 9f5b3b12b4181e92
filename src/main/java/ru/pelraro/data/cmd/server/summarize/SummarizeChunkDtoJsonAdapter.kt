/*
 * Converts SummarizeChunkDto to and from a JSON object with the keys delta and finished, using
 * value adapters that Moshi looks up once when this adapter is built. Reading accepts the keys in
 * any order, stores them in local nullable variables and builds the object only after the closing
 * brace, so both keys are required and neither may be null. Writing emits delta first, then
 * finished.
 */
package ru.pelraro.data.cmd.server.summarize

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SummarizeChunkDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SummarizeChunkDto>() {
  /**
   * selectName returns 0 for delta, 1 for finished and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("delta", "finished")
  private val deltaAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "delta")
  private val finishedAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "finished")

  override fun fromJson(reader: JsonReader): SummarizeChunkDto {
    var delta: String? = null
    var finished: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped together with their values, and a repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> delta = deltaAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("delta", "delta", reader)
        1 -> finished = finishedAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("finished", "finished", reader)
      }
    }
    // A key that never appeared is reported with missingProperty only here, after the whole object
    // has been read.
    reader.endObject()
    return SummarizeChunkDto(
        delta = delta ?: throw Util.missingProperty("delta", "delta", reader),
        finished = finished ?: throw Util.missingProperty("finished", "finished", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SummarizeChunkDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("delta")
    deltaAdapter.toJson(writer, value_.delta)
    writer.name("finished")
    finishedAdapter.toJson(writer, value_.finished)
    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length of the result: 21 characters of prefix, 17 of
   * SummarizeChunkDto and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("SummarizeChunkDto").append(')') }
}
