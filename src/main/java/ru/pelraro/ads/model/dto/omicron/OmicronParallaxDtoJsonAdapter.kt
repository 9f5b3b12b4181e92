/*
 * Converts OmicronParallaxDto to and from a JSON object with five keys, where position is required
 * and the other four fall back to the class defaults. fromJson reads the keys in any order and
 * clears one mask bit for each defaulted key it finds. When all four are present, it builds the
 * object through the primary constructor. Otherwise it calls the reflectively found
 * default-arguments constructor, caching it for later calls. toJson always writes all five keys in
 * declaration order.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ATTENTION: AUTO-GENERATED FILE!! DO NOT MODIFY MANUALLY
 */
public class OmicronParallaxDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<OmicronParallaxDto>() {
  /**
   * The name order sets the indices 0 to 4 matched in fromJson and must stay aligned with the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("position", "min_letter_to_inject",
      "close_duration", "prefetch_before", "places")

  /**
   * One Int adapter handles position, minLettersForInjection, prefetchBefore and places.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "position")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "closeDuration")

  /**
   * A volatile cache of the reflective constructor; concurrent first calls may each look it up,
   * which is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<OmicronParallaxDto>? = null

  public override fun fromJson(reader: JsonReader): OmicronParallaxDto {
    var minLettersForInjection: Int? = 0
    var closeDuration: Long? = 0L
    // position starts as null so that its absence can be detected and reported as a missing
    // property.
    var position: Int? = null
    var prefetchBefore: Int? = 0
    var places: Int? = 0
    reader.beginObject()
    // Bits 1 to 4 match constructor parameters 1 to 4. Bit 0 belongs to position, which has no
    // default, so it is never cleared.
    var mask: Int = -1
    while (reader.hasNext()) {
      // A duplicate key keeps the last value, and an explicit null for any key throws
      // unexpectedNull.
      when (reader.selectName(options)) {
        0 -> position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        1 -> {
          minLettersForInjection = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minLettersForInjection",
              "min_letter_to_inject", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          closeDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("closeDuration",
              "close_duration", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          prefetchBefore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prefetchBefore",
              "prefetch_before", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          places = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("places", "places",
              reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 has bits 1 to 4 cleared and bit 0 set. For example, {"position":3,"places":4}
    // leaves the mask at 0xffffffef, so the reflective path yields minLettersForInjection 10,
    // closeDuration 7200, prefetchBefore 5 and places 4.
    if (mask == 0xffffffe1.toInt()) {
      // All parameters with defaults are non-null, we can take the fast path.
      return OmicronParallaxDto(
          position = position ?: throw Util.missingProperty("position", "position", reader),
          minLettersForInjection = minLettersForInjection!!,
          closeDuration = closeDuration!!,
          prefetchBefore = prefetchBefore!!,
          places = places!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    val constructor: Constructor<OmicronParallaxDto> = this.constructorRef ?:
        OmicronParallaxDto::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
        Long::class.java, Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // A missing position throws before construction here as well, so neither path builds an object
    // without it.
    return constructor.newInstance(
        position ?: throw Util.missingProperty("position", "position", reader),
        minLettersForInjection,
        closeDuration,
        prefetchBefore,
        places,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OmicronParallaxDto?) {
    // A null value is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("position")
    intAdapter.toJson(writer, value_.position)
    writer.name("min_letter_to_inject")
    intAdapter.toJson(writer, value_.minLettersForInjection)
    writer.name("close_duration")
    longAdapter.toJson(writer, value_.closeDuration)
    writer.name("prefetch_before")
    intAdapter.toJson(writer, value_.prefetchBefore)
    writer.name("places")
    intAdapter.toJson(writer, value_.places)
    writer.endObject()
  }

  /**
   * A capacity of 40 is exactly the length of the resulting string.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("OmicronParallaxDto").append(')')
    }
}
