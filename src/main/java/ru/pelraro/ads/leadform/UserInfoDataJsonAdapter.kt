/*
 * Converts UserInfoData to and from JSON field by field. fromJson matches each key to an index in
 * options and hands the value to a shared String or City adapter. It also tracks in a bitmask
 * whether request_id appeared, and that mask decides between the plain constructor and the cached
 * reflective defaults constructor. toJson writes the five keys in declaration order.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR")
public class UserInfoDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoData>() {
    /**
     * Indices 0 to 4 follow this name order and are what the when branches in fromJson match on,
     * so reordering the names means reordering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name",
        "bdate", "city", "request_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "firstName")

    private val cityAdapter: JsonAdapter<City> = moshi.adapter(City::class.java, emptySet(),
        "city")

    @Volatile
    private var constructorRef: Constructor<UserInfoData>? = null

    public override fun fromJson(reader: JsonReader): UserInfoData {
        var firstName: String? = null
        var lastName: String? = null
        var bdate: String? = null
        var city: City? = null
        var requestId: String? = null
        // Bit 4 (0x10) belongs to requestId, the fifth and only defaulted parameter. The bit
        // starts set, and a set bit means "use the default".
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            // -1 means the key is not in options; both the name and its value are skipped, so
            // unknown fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is kept as null here, with no unexpectedNull check, because
                    // every property is nullable.
                    firstName = stringAdapter.fromJson(reader)
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader)
                }
                2 -> {
                    bdate = stringAdapter.fromJson(reader)
                }
                3 -> {
                    city = cityAdapter.fromJson(reader)
                }
                4 -> {
                    requestId = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null is
                    // passed through rather than replaced by the default.
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }

        reader.endObject()
        // The mask equals 0x10.inv() only after request_id was read, so every argument is known
        // and the constructor is called without reflection.
        if (mask0 == 0x10.inv()) {
            return UserInfoData(
                firstName,
                lastName,
                bdate,
                city,
                requestId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<UserInfoData> = this.constructorRef ?:
            UserInfoData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, City::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The synthetic constructor receives the mask, which is still -1 here, so bit 4 is set
            // and requestId gets its default. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                firstName,
                lastName,
                bdate,
                city,
                requestId,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: UserInfoData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("bdate")
        stringAdapter.toJson(writer, value_.bdate)
        writer.name("city")
        cityAdapter.toJson(writer, value_.city)
        writer.name("request_id")
        stringAdapter.toJson(writer, value_.requestId)
        writer.endObject()
    }

    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("UserInfoData")
        append(')')
    }
}
