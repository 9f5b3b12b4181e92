/*
 * Moshi adapter that converts MigrantDto to and from a JSON object with one boolean field,
 * "exists". Reading fails on a null or missing value, and any other keys are skipped. Writing
 * always emits exactly that one field.
 */
package ru.pelraro.logic.cmd.sync.xmailmigration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MigrantDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MigrantDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("exists")

  private val existsAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "exists")

  public override fun fromJson(reader: JsonReader): MigrantDto {
    var exists: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 when the name is "exists" and -1 for any other name. An explicit JSON
      // null for "exists" throws instead of being stored.
      when (reader.selectName(options)) {
        0 -> exists = existsAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("exists", "exists", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // A body without "exists", such as {}, throws here instead of defaulting to false.
    return MigrantDto(
        exists = exists ?: throw Util.missingProperty("exists", "exists", reader)
    )
  }

  /**
   * A null value is rejected; wrapping the adapter with nullSafe() is needed to write null.
   */
  public override fun toJson(writer: JsonWriter, value_: MigrantDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("exists")
    existsAdapter.toJson(writer, value_.exists)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MigrantDto").append(')')
  }
}
