/*
 * Reads and writes City as a JSON object with one title string. fromJson walks the object's names,
 * skips any name it does not know, and requires a non-null title. toJson writes title back through
 * the same String adapter.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CityJsonAdapter(moshi: Moshi) : JsonAdapter<City>() {
    private val options = JsonReader.Options.of("title")

    private val titleAdapter = moshi.adapter<String>(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): City {
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of the name in options, or -1 for an unknown name, whose
            // name and value are then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> title =
                    titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
            }
        }
        reader.endObject()
        // Input {} fails here because title never appeared, while {"title":null} already failed
        // inside the loop.
        return City(
            title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    /**
     * A null City is rejected; nullable values need the adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: City?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(City)"
}
