/*
 * Converts AdChoicesAction to and from a JSON object, handing each field to a Moshi adapter that
 * is obtained once in the constructor. Reading walks the object's names, keeps the last value seen
 * for each name and skips unknown ones, then builds the action. A null or absent name or
 * shouldCloseAd is rejected. Writing emits the four fields in a fixed order.
 */
package ru.pelraro.ads.model.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AdChoicesActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdChoicesAction>() {
    /**
     * Order matters: selectName returns the index in this list, and the branches 0 to 3 in
     * fromJson rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "clickLink", "url", "shouldCloseAd")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * Shared by clickLink and url, both of which accept null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "clickLink")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "shouldCloseAd")

    override fun fromJson(reader: JsonReader): AdChoicesAction {
        var name: String? = null
        var clickLink: String? = null
        var url: String? = null
        var shouldCloseAd: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once, while a missing name is only caught after the
                // loop.
                0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                    reader)
                1 -> clickLink = stringAdapter.fromJson(reader)
                2 -> url = stringAdapter.fromJson(reader)
                3 -> shouldCloseAd = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shouldCloseAd", "shouldCloseAd", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdChoicesAction(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            clickLink = clickLink,
            url = url,
            shouldCloseAd = shouldCloseAd ?: throw Util.missingProperty("shouldCloseAd",
                "shouldCloseAd", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdChoicesAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("clickLink")
        stringAdapter.toJson(writer, value_.clickLink)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("shouldCloseAd")
        booleanAdapter.toJson(writer, value_.shouldCloseAd)
        writer.endObject()
    }

    /**
     * 37 is the exact length of GeneratedJsonAdapter(AdChoicesAction): 21 + 15 + 1 characters.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("AdChoicesAction").append(')')
        }
}
