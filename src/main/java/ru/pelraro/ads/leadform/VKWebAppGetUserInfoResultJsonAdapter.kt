/*
 * Reads and writes VKWebAppGetUserInfoResult as a JSON object with the keys type and data, using
 * Moshi's String and UserInfoData adapters. While reading, a bit mask records whether type was
 * seen. If it was, the constructor is called directly; otherwise a cached reflective defaults
 * constructor applies the declared default for type.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

@Suppress("DEPRECATION")
public class VKWebAppGetUserInfoResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<VKWebAppGetUserInfoResult>() {
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter").append('(').append("VKWebAppGetUserInfoResult").append(')')
  }

  /**
   * The order here sets the selectName results: 0 is type, 1 is data, and -1 is any other key,
   * which is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "data")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  private val dataAdapter: JsonAdapter<UserInfoData> = moshi.adapter(UserInfoData::class.java,
      emptySet(), "data")

  /**
   * The defaults constructor is looked up only once and then reused; Volatile makes the cached
   * value visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<VKWebAppGetUserInfoResult>? = null

  override fun fromJson(reader: JsonReader): VKWebAppGetUserInfoResult {
    var type: String? = null
    var data_: UserInfoData? = null
    // Bit 0 set means type was not read, so starting at -1 marks every defaulted parameter as
    // missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // type
          type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          // Clearing bit 0 turns -1 into 0xfffffffe, the exact value that selects the direct
          // constructor below.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // data_
          data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return VKWebAppGetUserInfoResult(
          type = type as String,
          data = data_ ?: throw Util.missingProperty("data_", "data", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VKWebAppGetUserInfoResult> =
          this.constructorRef ?:
          VKWebAppGetUserInfoResult::class.java.getDeclaredConstructor(String::class.java,
          UserInfoData::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Passing mask0 lets the defaults constructor fill in type for the set bit, while data has
      // no default and a missing key throws on both paths.
      return localConstructor.newInstance(
          type,
          data_ ?: throw Util.missingProperty("data_", "data", reader),
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: VKWebAppGetUserInfoResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
