/*
 * Converts SummarizeDto to and from a JSON object with keys summary and finished, skipping any
 * other key. fromJson fills local variables while scanning the object, then builds the DTO. If
 * finished was present it calls the constructor directly; if finished was absent it uses a
 * defaults-aware constructor found by reflection and cached in constructorRef. toJson writes both
 * keys in a fixed order through the same two delegate adapters.
 */
package ru.pelraro.data.cmd.server.summarize

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SummarizeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SummarizeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("summary", "finished")

  private val summaryAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "summary")

  private val finishedAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "finished")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SummarizeDto").append(')') }

  public override fun fromJson(reader: JsonReader): SummarizeDto {
    var summary: String? = null
    var finished: Boolean? = null
    // Every set bit means "use the default". Only reading finished clears bit 1, so -1 means
    // finished was absent and -3 means it was present, even as an explicit null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for summary is rejected here, while an absent summary is only caught after
        // the loop.
        0 -> summary = summaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("summary",
            "summary", reader)
        1 -> {
          finished = finishedAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and -3
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -3) {
      return SummarizeDto(
        summary = summary ?: throw Util.missingProperty("summary", "summary", reader),
        finished = finished
      )
    } else {
      // Looked up once with the extra int mask and marker parameters; passing the mask as -1
      // leaves finished to its declared default.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SummarizeDto> = this.constructorRef ?:
          SummarizeDto::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
      return localConstructor.newInstance(
        summary ?: throw Util.missingProperty("summary", "summary", reader),
        finished,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SummarizeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("summary")
    summaryAdapter.toJson(writer, value_.summary)
    writer.name("finished")
    finishedAdapter.toJson(writer, value_.finished)
    writer.endObject()
  }

  /**
   * Written on first use and visible to other threads; concurrent first calls may each do the
   * lookup, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<SummarizeDto>? = null
}
