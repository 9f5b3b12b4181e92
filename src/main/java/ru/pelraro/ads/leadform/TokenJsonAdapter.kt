/*
 * Converts Token to and from a JSON object with a required access_token and an optional
 * request_id. fromJson collects both values and records in mask0 whether request_id appeared. When
 * request_id is present, it calls the plain constructor. When it is absent, it calls a reflective
 * defaults constructor, which is cached in constructorRef. toJson writes both names in a fixed
 * order.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TokenJsonAdapter(moshi: Moshi) : JsonAdapter<Token>() {
    private val options = JsonReader.Options.of("access_token", "request_id")

    private val accessTokenAdapter = moshi.adapter<String>(String::class.java, emptySet(), "token")
    private val requestIdAdapter = moshi.adapter<String>(String::class.java, emptySet(), "requestId")

    /**
     * Volatile so that a constructor stored by one thread becomes visible to later calls on other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<Token>? = null

    override fun fromJson(reader: JsonReader): Token {
        var token: String? = null
        var requestId: String? = null
        // All bits start set. A set bit tells the defaults constructor to use the declared default
        // for that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for access_token fails at once, reporting both the property name
                    // and the JSON name.
                    token = accessTokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "token",
                        "access_token",
                        reader
                    )
                }

                1 -> {
                    requestId = requestIdAdapter.fromJson(reader)
                    // Clears bit 1 (value 2) for request_id, so -1 and 0xfffffffd gives -3, the
                    // value tested after the loop. An explicit JSON null also clears the bit and
                    // leaves requestId null.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // request_id was read, so no default value is needed.
        if (mask0 == -3) {
            return Token(
                token = token ?: throw Util.missingProperty(
                    "token",
                    "access_token",
                    reader
                ),
                requestId = requestId
            )
        }
        // Looked up once and then cached. Concurrent first calls may each look it up, and either
        // result is stored.
        val localConstructor: Constructor<Token> = this.constructorRef ?: Token::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // mask0 is still -1 here, so requestId takes its declared default of null. The trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(
            token ?: throw Util.missingProperty("token", "access_token", reader),
            requestId,
            mask0,
            null
        )
    }

    /**
     * A null Token is rejected; nullable values need the adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Token?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        accessTokenAdapter.toJson(writer, value_.token)
        writer.name("request_id")
        requestIdAdapter.toJson(writer, value_.requestId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Token)"
}
