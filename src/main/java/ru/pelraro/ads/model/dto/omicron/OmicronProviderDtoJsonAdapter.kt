/*
 * Converts OmicronProviderDto to and from JSON with Moshi. fromJson maps each name to an index
 * through options and skips unknown names. type is required: an explicit null throws
 * unexpectedNull, and absence throws missingProperty. mask0 records whether the one defaulted
 * parameter, myTargetPayload, appeared; that choice decides between the primary constructor and a
 * reflectively found default-argument constructor. toJson writes every field in a fixed order
 * under the same names it reads.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OmicronProviderDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OmicronProviderDto>() {
    /**
     * selectName returns positions in this list, which the when branches in fromJson rely on, so
     * reordering names breaks parsing.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "placementId", "timeout",
            "preload", "heavy", "autonomous", "my_target_payload")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * One nullable string adapter serves both placementId and my_target_payload, and the boolean
     * adapter below serves preload, heavy and autonomous.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "placementId")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "timeout")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "preload")

    @Volatile
    private var constructorRef: Constructor<OmicronProviderDto>? = null

    override fun fromJson(reader: JsonReader): OmicronProviderDto {
        var type: String? = null
        var placementId: String? = null
        var timeout: Long? = null
        var preload: Boolean? = null
        var heavy: Boolean? = null
        var autonomous: Boolean? = null
        var myTargetPayload: String? = null
        // All bits start set, meaning "use the default". Clearing a bit marks that parameter as
        // supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // type was @NonNull.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                }
                1 -> {
                    placementId = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    timeout = nullableLongAdapter.fromJson(reader)
                }
                3 -> {
                    preload = nullableBooleanAdapter.fromJson(reader)
                }
                4 -> {
                    heavy = nullableBooleanAdapter.fromJson(reader)
                }
                5 -> {
                    autonomous = nullableBooleanAdapter.fromJson(reader)
                }
                6 -> {
                    myTargetPayload = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 6 (value 64), the seventh parameter, marks myTargetPayload as
                    // present. An explicit JSON null counts as present and yields null rather than
                    // the default.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only myTargetPayload has a default, so this mask value means it was given, and the plain
        // constructor can be called.
        if (mask0 == 0xffffffbf.toInt()) {
            return OmicronProviderDto(type = type ?: throw Util.missingProperty("type", "type", reader), placementId = placementId, timeout = timeout,
                    preload = preload, heavy = heavy, autonomous = autonomous, myTargetPayload =
                    myTargetPayload)
        }
        // Otherwise the default-argument constructor takes the mask and a marker. For example,
        // absent my_target_payload leaves mask0 at -1, so bit 6 is set and Kotlin applies the null
        // default.
        val constructor = constructorRef ?:
        OmicronProviderDto::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Long::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return constructor.newInstance(type ?: throw Util.missingProperty("type", "type", reader),
                placementId, timeout, preload, heavy, autonomous, myTargetPayload, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: OmicronProviderDto?) {
        // Null values are rejected here; nullSafe() is the way to allow them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("placementId")
        nullableStringAdapter.toJson(writer, value_.placementId)

        writer.name("timeout")
        nullableLongAdapter.toJson(writer, value_.timeout)

        writer.name("preload")
        nullableBooleanAdapter.toJson(writer, value_.preload)

        writer.name("heavy")
        nullableBooleanAdapter.toJson(writer, value_.heavy)

        writer.name("autonomous")
        nullableBooleanAdapter.toJson(writer, value_.autonomous)

        writer.name("my_target_payload")
        nullableStringAdapter.toJson(writer, value_.myTargetPayload)

        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("OmicronProviderDto").append(')')
        }
}
