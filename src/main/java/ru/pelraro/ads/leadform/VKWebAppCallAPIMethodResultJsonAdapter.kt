/*
 * Reads and writes VKWebAppCallAPIMethodResult. Keys are matched by index, unknown ones are
 * skipped, and explicit nulls for type or data throw. Bit 0 of mask0 records whether type
 * appeared: if it did, the public constructor runs; if not, a reflectively found defaults
 * constructor, cached after the first use, fills in type. data is required in both paths.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR")
public class VKWebAppCallAPIMethodResultJsonAdapter(moshi: Moshi) :
        JsonAdapter<VKWebAppCallAPIMethodResult>() {
  /**
   * The order of these names sets the indices 0 and 1 used by the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "data")

  private val stringAdapter: JsonAdapter<String> =
          moshi.adapter(String::class.java, emptySet(), "type")

  private val userContactsDataAdapter: JsonAdapter<UserContactsData> =
          moshi.adapter(UserContactsData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<VKWebAppCallAPIMethodResult>? = null

  public override fun fromJson(reader: JsonReader): VKWebAppCallAPIMethodResult {
    var type: String? = null
    var data: UserContactsData? = null
    // All bits start set, meaning "use the default"; only bit 0, for type, is ever cleared.
    var mask0 = -1
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          // For example, -1 and 0xfffffffe gives -2, recording that type was present.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // The "data_" property name in the error matches the one used by missingProperty after
          // the loop.
          data = userContactsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
        }
      }
    }

    reader.endObject()
    // -2 is reachable only after a non-null type was read, which is why the cast cannot fail.
    if (mask0 == 0xfffffffe.toInt()) {
      // All required arguments are set
      return VKWebAppCallAPIMethodResult(
          type as String,
          data ?: throw Util.missingProperty("data_", "data", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<VKWebAppCallAPIMethodResult> = this.constructorRef ?:
      VKWebAppCallAPIMethodResult::class.java.getDeclaredConstructor(String::class.java,
          UserContactsData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask and a null marker. A missing
      // data still throws before the reflective call.
      return localConstructor.newInstance(
          type,
          data ?: throw Util.missingProperty("data_", "data", reader),
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: VKWebAppCallAPIMethodResult?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("data")
    userContactsDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(49) {
    append("GeneratedJsonAdapter(").append("VKWebAppCallAPIMethodResult")
    append(')')
  }
}
