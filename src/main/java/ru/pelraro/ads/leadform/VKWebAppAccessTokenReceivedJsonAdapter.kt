/*
 * Moshi adapter for VKWebAppAccessTokenReceived. fromJson ignores unknown keys and throws on an
 * explicit null for type or data. It uses bit 0 of a mask to record whether type appeared, while
 * data has no default and must be present. When type is missing, a cached synthetic constructor
 * supplies its default. toJson writes type, then data.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR")
public class VKWebAppAccessTokenReceivedJsonAdapter(moshi: Moshi) :
        JsonAdapter<VKWebAppAccessTokenReceived>() {
    /**
     * Index 0 is type and index 1 is data, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "data")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "type")

    private val tokenAdapter: JsonAdapter<Token> = moshi.adapter(Token::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<VKWebAppAccessTokenReceived>? = null

    public override fun fromJson(reader: JsonReader): VKWebAppAccessTokenReceived {
        var type: String? = null
        var data: Token? = null
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // 0xfffffffe.toInt() is -2, so this clears bit 0 and marks type as supplied.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // data has no mask bit because it has no default; its absence is caught only
                    // after the loop.
                    data = tokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                }
            }
        }

        reader.endObject()
        // A mask of -2 means type was read, and a null type would already have thrown, so the cast
        // holds and the public constructor is used.
        if (mask0 == 0xfffffffe.toInt()) {
            return VKWebAppAccessTokenReceived(
                type as String,
                data ?: throw Util.missingProperty("data_", "data", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<VKWebAppAccessTokenReceived> = this.constructorRef ?:
            VKWebAppAccessTokenReceived::class.java.getDeclaredConstructor(String::class.java,
               Token::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The mask is still -1 here, and its set bit 0 makes the synthetic constructor
            // substitute the default type. A missing data throws missingProperty before the call.
            return localConstructor.newInstance(
                type,
                data ?: throw Util.missingProperty("data_", "data", reader),
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: VKWebAppAccessTokenReceived?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("data")
        tokenAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("VKWebAppAccessTokenReceived")
        append(')')
    }
}
