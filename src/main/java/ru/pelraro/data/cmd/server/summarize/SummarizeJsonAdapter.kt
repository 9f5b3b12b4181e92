/*
 * Maps Summarize to and from a JSON object with a required text and an optional rate, dropping
 * unknown keys. The rate value goes through the Moshi adapter for the SummarizeRate enum. When
 * rate is missing from the input, fromJson builds the object through a reflected constructor that
 * applies the declared default for rate, and caches that constructor for later calls.
 */
package ru.pelraro.data.cmd.server.summarize

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SummarizeJsonAdapter(moshi: Moshi) : JsonAdapter<Summarize>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "rate")

  private val textAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val rateAdapter: JsonAdapter<SummarizeRate?> = moshi.adapter(SummarizeRate::class.java,
      emptySet(), "rate")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Summarize").append(')') }

  public override fun fromJson(reader: JsonReader): Summarize {
    var text: String? = null
    var rate: SummarizeRate? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)
        1 -> {
          rate = rateAdapter.fromJson(reader)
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
    // The mask is -3 only when a rate key was read: {"text":"a","rate":null} takes this branch
    // with rate null, while {"text":"a"} takes the else branch.
    if (mask0 == -3) {
      return Summarize(
        text = text ?: throw Util.missingProperty("text", "text", reader),
        rate = rate
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Summarize> = this.constructorRef ?:
          Summarize::class.java.getDeclaredConstructor(String::class.java,
          SummarizeRate::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
      // Arguments follow the reflected parameter order: text, rate, the mask and a null marker; a
      // missing text still throws before the call.
      return localConstructor.newInstance(
        text ?: throw Util.missingProperty("text", "text", reader),
        rate,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Summarize?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    textAdapter.toJson(writer, value_.text)
    writer.name("rate")
    // rate is named even when null; whether the pair is then emitted depends on the writer's
    // null-serialization setting.
    rateAdapter.toJson(writer, value_.rate)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<Summarize>? = null
}
