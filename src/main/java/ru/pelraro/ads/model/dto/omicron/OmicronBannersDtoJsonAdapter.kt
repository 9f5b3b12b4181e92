/*
 * Converts OmicronBannersDto to and from a JSON object with the keys min_letter_to_inject,
 * close_duration, prefetch_before and list, using one Moshi adapter per value type. fromJson
 * accepts the keys in any order and records in a bit mask which of the first three keys it saw. If
 * all three were seen, it calls the primary constructor directly. Otherwise it calls the Kotlin
 * default-arguments constructor, which it finds by reflection once and then caches. toJson writes
 * all four keys in a fixed order.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ATTENTION: AUTO-GENERATED FILE!! DO NOT MODIFY MANUALLY
 */
internal class OmicronBannersDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<OmicronBannersDto>() {
  /**
   * The position of each name here fixes the index selectName returns below, so reordering the
   * names means reordering the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("min_letter_to_inject",
      "close_duration", "prefetch_before", "list")

  /**
   * This adapter serves both minLettersForInjection and prefetchBefore.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "minLettersForInjection")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "closeDuration")

  private val listAdapter: JsonAdapter<List<OmicronBannerDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OmicronBannerDto::class.java),
      emptySet(), "list")

  /**
   * This caches the reflective constructor lookup; it is volatile so a lookup made on one thread
   * is visible to others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<OmicronBannersDto>? = null

  public override
      fun fromJson(reader: JsonReader): OmicronBannersDto {
    var minLettersForInjection: Int? = 0
    var closeDuration: Long? = 0L
    var prefetchBefore: Int? = 0
    var list: List<OmicronBannerDto>? = null
    reader.beginObject()
    // Bits 0 to 2 start set and are cleared as their keys are read; to the default-arguments
    // constructor a set bit means "use this parameter's default".
    var mask: Int = -1
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null throws
      // unexpectedNull instead of falling back to a default.
      when (reader.selectName(options)) {
        0 -> {
          minLettersForInjection = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minLettersForInjection",
              "min_letter_to_inject", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          closeDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("closeDuration",
              "close_duration", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          prefetchBefore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prefetchBefore",
              "prefetch_before", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        // list has no mask bit because it has no default; a missing list is reported only after
        // the object is closed.
        3 -> list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has bits 0 to 2 cleared, so every defaulted key was present. For example, if only
    // close_duration and list are present, the mask is 0xfffffffd with bits 0 and 2 still set, so
    // the reflective path gives minLettersForInjection and prefetchBefore their defaults.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are non-null, we can take the fast path.
      return OmicronBannersDto(
          minLettersForInjection = minLettersForInjection!!,
          closeDuration = closeDuration!!,
          prefetchBefore = prefetchBefore!!,
          list = list ?: throw Util.missingProperty("list", "list", reader)
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    val constructor: Constructor<OmicronBannersDto> = this.constructorRef ?:
        OmicronBannersDto::class.java.getDeclaredConstructor(Int::class.java, Long::class.java,
        Int::class.java, List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments are the four values, then the mask, then null for the marker parameter that
    // singles out the default-arguments constructor.
    return constructor.newInstance(
        minLettersForInjection,
        closeDuration,
        prefetchBefore,
        list ?: throw Util.missingProperty("list", "list", reader),
        mask,
        null
    )
  }

  public override
      fun toJson(writer: JsonWriter, value_: OmicronBannersDto?) {
    // Nullable values are not handled by this adapter itself.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min_letter_to_inject")
    intAdapter.toJson(writer, value_.minLettersForInjection)
    writer.name("close_duration")
    longAdapter.toJson(writer, value_.closeDuration)
    writer.name("prefetch_before")
    intAdapter.toJson(writer, value_.prefetchBefore)
    writer.name("list")
    listAdapter.toJson(writer, value_.list)
    writer.endObject()
  }

  /**
   * A capacity of 39 is exactly the length of the resulting string.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("OmicronBannersDto").append(')')
    }
}
