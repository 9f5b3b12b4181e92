/*
 * Converts StoryDto.StoryPreviewDto to and from a JSON object with one string field, thumbnailUrl,
 * using a String adapter taken from the given Moshi instance. Reading walks the object's names,
 * keeps the last thumbnailUrl value seen and skips every other name before building the DTO.
 * Writing emits that single field.
 */
package ru.pelraro.stories.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StoryDto_StoryPreviewDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StoryDto.StoryPreviewDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("thumbnailUrl")

  private val thumbnailUrlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "thumbnailUrl")

  public override fun fromJson(reader: JsonReader): StoryDto.StoryPreviewDto {
    var thumbnailUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for thumbnailUrl and -1 for any name not in options.
      when (reader.selectName(options)) {
        0 -> thumbnailUrl = thumbnailUrlAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("thumbnailUrl", "thumbnailUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit JSON null is rejected while the value is read, and a missing key is rejected
    // here, so both {} and {"thumbnailUrl": null} throw.
    return StoryDto.StoryPreviewDto(
        thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnailUrl",
            reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value: StoryDto.StoryPreviewDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("thumbnailUrl")
    thumbnailUrlAdapter.toJson(writer, value.thumbnailUrl)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("StoryDto.StoryPreviewDto").append(')') }
}
