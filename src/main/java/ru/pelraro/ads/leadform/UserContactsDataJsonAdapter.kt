/*
 * Converts UserContactsData to and from a JSON object with a required response object and an
 * optional request_id. The nested object goes through the UserContacts adapter that moshi
 * supplies. mask0 records whether request_id appeared. When request_id is present, fromJson calls
 * the plain constructor. When it is absent, fromJson calls a reflective defaults constructor,
 * which is cached in constructorRef. toJson writes both names in a fixed order.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserContactsDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserContactsData>() {
    private val options = JsonReader.Options.of("response", "request_id")

    private val responseAdapter = moshi.adapter<UserContacts>(UserContacts::class.java, emptySet(), "response")
    private val requestIdAdapter = moshi.adapter<String>(String::class.java, emptySet(), "requestId")

    /**
     * Volatile so that a constructor stored by one thread becomes visible to later calls on other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<UserContactsData>? = null

    override fun fromJson(reader: JsonReader): UserContactsData {
        var response: UserContacts? = null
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
                    // "response":null fails at once. Errors inside the nested object come from the
                    // UserContacts adapter.
                    response = responseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "response",
                        "response",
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
            return UserContactsData(
                response = response ?: throw Util.missingProperty("response", "response", reader),
                requestId = requestId
            )
        }
        // Looked up once and then cached. Concurrent first calls may each look it up, and either
        // result is stored.
        val localConstructor: Constructor<UserContactsData> = this.constructorRef ?: UserContactsData::class.java.getDeclaredConstructor(
            UserContacts::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // mask0 is still -1 here, so requestId takes its declared default of null. The trailing
        // null fills the marker parameter. A missing response throws before the constructor runs.
        return localConstructor.newInstance(
            response ?: throw Util.missingProperty("response", "response", reader),
            requestId,
            mask0,
            null
        )
    }

    /**
     * A null value is rejected; nullable values need the adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserContactsData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        responseAdapter.toJson(writer, value_.response)
        writer.name("request_id")
        requestIdAdapter.toJson(writer, value_.requestId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserContactsData)"
}
