/*
 * Converts BannerContentDto to and from JSON with Moshi, delegating each nested object to an
 * adapter obtained from the Moshi instance. The Kotlin field errorStatistic is read and written
 * under the key "statistics", and only banners is required. Unknown keys are skipped, so extra
 * fields in a payload do not fail parsing.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class BannerContentDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BannerContentDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("settings", "statistics", "banners")

  private val settingsAdapter: JsonAdapter<BannerContentSettingsDto?> =
      moshi.adapter<BannerContentSettingsDto?>(BannerContentSettingsDto::class.java, emptySet(),
      "settings")

  private val errorStatisticAdapter: JsonAdapter<ErrorStatDto?> =
      moshi.adapter<ErrorStatDto?>(ErrorStatDto::class.java, emptySet(), "errorStatistic")

  /**
   * Types.newParameterizedType builds the List<AdBannerDto> type at runtime, since a class literal
   * alone cannot carry the element type.
   */
  private val bannersAdapter: JsonAdapter<List<AdBannerDto>> =
      moshi.adapter<List<AdBannerDto>>(Types.newParameterizedType(List::class.java, AdBannerDto::class.java), emptySet(),
      "banners")

  public override fun fromJson(reader: JsonReader): BannerContentDto {
    var settings: BannerContentSettingsDto? = null
    var errorStatistic: ErrorStatDto? = null
    var banners: List<AdBannerDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()

          reader.skipValue()
        }
        // settings and statistics accept JSON null or absence and stay null; banners rejects both,
        // via unexpectedNull for an explicit null and missingProperty for an absent key.
        0 -> settings = settingsAdapter.fromJson(reader)
        1 -> errorStatistic = errorStatisticAdapter.fromJson(reader)
        2 -> banners = bannersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("banners", "banners", reader)
      }
    }
    reader.endObject()
    return BannerContentDto(
        settings = settings,
        errorStatistic = errorStatistic,
        banners = banners ?: throw Util.missingProperty("banners", "banners", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BannerContentDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("settings")
    settingsAdapter.toJson(writer, value_.settings)

    // The key written here matches options index 1, so output read back restores errorStatistic.
    writer.name("statistics")
    errorStatisticAdapter.toJson(writer, value_.errorStatistic)

    writer.name("banners")
    bannersAdapter.toJson(writer, value_.banners)

    writer.endObject()
  }

  public override fun toString(): String {
    return buildString(38) {
      append("GeneratedJsonAdapter(").append("BannerContentDto").append(')')
    }
  }
}
