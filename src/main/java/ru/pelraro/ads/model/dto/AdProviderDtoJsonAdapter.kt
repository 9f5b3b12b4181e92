/*
 * Converts AdProviderDto to and from a JSON object with Moshi, collecting keys in any order into
 * local variables and building the object only after endObject. String adapters are shared across
 * fields by nullability, and data alone goes through a RawJson-qualified adapter. Writing emits
 * all eight keys in a fixed order.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AdProviderDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdProviderDto>() {
  /**
   * Index positions here match the when branches in fromJson: for example "fb_bid" is index 6 and
   * lands in fbBid, so reordering this list without the branches would store values in the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timeout", "name",
      "placementId", "extras", "data", "payload", "fb_bid", "prebid_id")

  private val timeoutAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "timeout")

  private val extrasAdapter: JsonAdapter<ExtrasDto?> = moshi.adapter<ExtrasDto?>(ExtrasDto::class.java,
      emptySet(), "extras")

  /**
   * The RawJson qualifier makes Moshi supply the adapter registered for that annotation, so data
   * is not handled as a plain string.
   */
  private val dataAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      setOf(RawJson()), "data")

  private val payloadAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "payload")

  public override fun fromJson(reader: JsonReader): AdProviderDto {
    var timeout: String? = null
    var name: String? = null
    var placementId: String? = null
    var extras: ExtrasDto? = null
    var data: String? = null
    var payload: String? = null
    var fbBid: String? = null
    var prebid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for keys outside options, and the value is skipped as well so the
      // reader stays aligned on the next name.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()

          reader.skipValue()
        }
        // timeout, name and placementId share one non-null String adapter; an explicit JSON null
        // throws here, while an absent key is caught after the loop.
        0 -> timeout = timeoutAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("timeout", "timeout", reader)
        1 -> name = timeoutAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> placementId = timeoutAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("placementId", "placementId", reader)
        3 -> extras = extrasAdapter.fromJson(reader)
        4 -> data = dataAdapter.fromJson(reader)
        5 -> payload = payloadAdapter.fromJson(reader)
        6 -> fbBid = payloadAdapter.fromJson(reader)
        7 -> prebid = payloadAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Required fields still null at this point were never present in the object, so
    // missingProperty is thrown; optional fields pass through as null.
    return AdProviderDto(
        timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        placementId = placementId ?: throw Util.missingProperty("placementId", "placementId", reader),
        extras = extras,
        data = data,
        payload = payload,
        fbBid = fbBid,
        prebid = prebid
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AdProviderDto?) {
    // Null values are rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timeout")
    timeoutAdapter.toJson(writer, value_.timeout)

    writer.name("name")
    timeoutAdapter.toJson(writer, value_.name)

    writer.name("placementId")
    timeoutAdapter.toJson(writer, value_.placementId)

    writer.name("extras")
    extrasAdapter.toJson(writer, value_.extras)

    writer.name("data")
    dataAdapter.toJson(writer, value_.data)

    writer.name("payload")
    payloadAdapter.toJson(writer, value_.payload)

    writer.name("fb_bid")
    payloadAdapter.toJson(writer, value_.fbBid)

    writer.name("prebid_id")
    payloadAdapter.toJson(writer, value_.prebid)

    writer.endObject()
  }

  public override fun toString(): String {
    return buildString(35) {
      append("GeneratedJsonAdapter(").append("AdProviderDto").append(')')
    }
  }
}
