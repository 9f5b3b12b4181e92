/*
 * Converts ExtrasDto to and from JSON with Moshi. fromJson walks the object's keys once and
 * matches each one against a fixed option table. It hands each value to a per-type adapter and
 * keeps a bitmask of which default-valued properties appeared. It then builds the object through
 * the primary constructor, or through the Kotlin default-argument constructor when any such key
 * was absent; that constructor is found by reflection and cached. toJson writes every property
 * back under its JSON key in declaration order.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ExtrasDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExtrasDto>() {

    /**
     * selectName returns a key's position in this list, so the order must match the when branches,
     * the constructor arguments and the mask bits. For example, "rating" is index 15, which is
     * both its branch number and its mask bit 0x8000.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bannerID", "type", "trackingLink", "call-to-action", "deepLink", "mediation", "title",
        "description", "disclaimer_description", "age_restrictions", "ageRestrictions", "image",
        "imageLink", "image_extra", "icon", "rating", "extern_id", "parallax_image", "adChoices",
        "statistics", "priced_event_type"
    )

    /**
     * Reads bannerID. fromJson treats a null result as an error, because this property is
     * required.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "bannerId")
    /**
     * Uses the same String type as the next adapter. The non-null rule for type comes from the
     * caller's null check, not from this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * Despite its name, this single adapter reads and writes every nullable String property that
     * has no qualifier, not only trackingLink.
     */
    private val trackingLinkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "trackingLink")
    private val callToActionAdapter: JsonAdapter<CallToActionDto?> = moshi.adapter(CallToActionDto::class.java, emptySet(), "callToAction")
    private val parallaxImageAdapter: JsonAdapter<List<ParallaxImageDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ParallaxImageDto::class.java),
        emptySet(), "parallaxImage"
    )
    /**
     * Requested with the RawJson qualifier, so Moshi returns the adapter that matches String plus
     * that qualifier rather than the plain string one. adChoices is the only property read or
     * written through it.
     */
    private val adChoicesAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(RawJson()), "adChoices")
    private val statisticsAdapter: JsonAdapter<List<AdStatisticDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AdStatisticDto::class.java),
        emptySet(), "statistics"
    )

    @Volatile
    private var constructorRef: Constructor<ExtrasDto>? = null

    override fun fromJson(reader: JsonReader): ExtrasDto {
        var bannerId: Long? = null
        var type: String? = null
        var trackingLink: String? = null
        var callToAction: CallToActionDto? = null
        var deepLink: String? = null
        var mediation: String? = null
        var title: String? = null
        var description: String? = null
        var disclaimer: String? = null
        var ageRestrictions: String? = null
        var ageRestrictionsAlt: String? = null
        var image: String? = null
        var imageLink: String? = null
        var imageExtra: String? = null
        var icon: String? = null
        var rating: String? = null
        var externId: String? = null
        var parallaxImage: List<ParallaxImageDto>? = null
        var adChoices: String? = null
        var statistics: List<AdStatisticDto>? = null
        var pricedEventType: String? = null
        // Starts with all bits set. Reading a key that has a Kotlin default clears the bit at that
        // parameter's index, which covers bits 4 to 16 and bit 20. Keys without a default never
        // touch the mask.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, the name and then its whole value, nested or not, are
                    // consumed so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required property fails here with both the property name and
                // the JSON name. A key that is missing entirely is caught later by
                // missingProperty.
                0 -> bannerId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerId", "bannerID", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> trackingLink = trackingLinkAdapter.fromJson(reader)
                3 -> callToAction = callToActionAdapter.fromJson(reader)
                4 -> {
                    deepLink = trackingLinkAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, because it records that
                    // the key was present, not that it had a value.
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    mediation = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    title = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    description = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    disclaimer = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    ageRestrictions = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    ageRestrictionsAlt = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    image = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    imageLink = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    imageExtra = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    icon = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }
                15 -> {
                    rating = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }
                16 -> {
                    externId = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x10000.inv()
                }
                // Properties without a Kotlin default are stored without changing the mask.
                17 -> parallaxImage = parallaxImageAdapter.fromJson(reader)
                18 -> adChoices = adChoicesAdapter.fromJson(reader)
                19 -> statistics = statisticsAdapter.fromJson(reader)
                20 -> {
                    pricedEventType = trackingLinkAdapter.fromJson(reader)
                    mask = mask and 0x100000.inv()
                }
            }
        }
        reader.endObject()

        // -1179633 is -1 with bits 4 to 16 and bit 20 cleared (-1 - 1179632). It means every
        // default-valued key was seen, so the primary constructor is called directly without
        // reflection.
        if (mask == -1179633) {
            return ExtrasDto(
                bannerId ?: throw Util.missingProperty("bannerId", "bannerID", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                trackingLink,
                callToAction,
                deepLink,
                mediation,
                title,
                description,
                disclaimer,
                ageRestrictions,
                ageRestrictionsAlt,
                image,
                imageLink,
                imageExtra,
                icon,
                rating,
                externId,
                parallaxImage,
                adChoices,
                statistics,
                pricedEventType
            )
        }

        // The parameter list mirrors the Kotlin default-argument constructor: the 21 property
        // types with bannerId as a primitive long, then an int mask and the
        // DefaultConstructorMarker.
        @Suppress("DEPRECATION")
        val ctor = constructorRef
            ?: ExtrasDto::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, String::class.java,
                String::class.java, CallToActionDto::class.java,
                String::class.java, String::class.java,
                String::class.java, String::class.java,
                String::class.java, String::class.java,
                String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java,
                List::class.java, String::class.java, List::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // Bits still set in mask tell the constructor which parameters take their declared
        // defaults. For example, if only rating was missing, mask is -1146865 with bit 0x8000
        // still set, so rating gets its default. The trailing null fills the marker slot.
        return ctor.newInstance(
            bannerId ?: throw Util.missingProperty("bannerId", "bannerID", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            trackingLink,
            callToAction,
            deepLink,
            mediation,
            title,
            description,
            disclaimer,
            ageRestrictions,
            ageRestrictionsAlt,
            image,
            imageLink,
            imageExtra,
            icon,
            rating,
            externId,
            parallaxImage,
            adChoices,
            statistics,
            pricedEventType,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExtrasDto?) {
        // A null root value is refused here rather than written as JSON null.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every property is written in declaration order, including the ones that are null.
        writer.beginObject()
        writer.name("bannerID")
        longAdapter.toJson(writer, value_.bannerId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("trackingLink")
        trackingLinkAdapter.toJson(writer, value_.trackingLink)
        writer.name("call-to-action")
        callToActionAdapter.toJson(writer, value_.callToAction)
        writer.name("deepLink")
        trackingLinkAdapter.toJson(writer, value_.deepLink)
        writer.name("mediation")
        trackingLinkAdapter.toJson(writer, value_.mediation)
        writer.name("title")
        trackingLinkAdapter.toJson(writer, value_.title)
        writer.name("description")
        trackingLinkAdapter.toJson(writer, value_.description)
        writer.name("disclaimer_description")
        trackingLinkAdapter.toJson(writer, value_.disclaimer)
        writer.name("age_restrictions")
        trackingLinkAdapter.toJson(writer, value_.ageRestrictions)
        writer.name("ageRestrictions")
        trackingLinkAdapter.toJson(writer, value_.ageRestrictionsAlt)
        writer.name("image")
        trackingLinkAdapter.toJson(writer, value_.image)
        writer.name("imageLink")
        trackingLinkAdapter.toJson(writer, value_.imageLink)
        writer.name("image_extra")
        trackingLinkAdapter.toJson(writer, value_.imageExtra)
        writer.name("icon")
        trackingLinkAdapter.toJson(writer, value_.icon)
        writer.name("rating")
        trackingLinkAdapter.toJson(writer, value_.rating)
        writer.name("extern_id")
        trackingLinkAdapter.toJson(writer, value_.externId)
        writer.name("parallax_image")
        parallaxImageAdapter.toJson(writer, value_.parallaxImage)
        writer.name("adChoices")
        // adChoices goes out through the RawJson-qualified adapter, the same one that read it.
        adChoicesAdapter.toJson(writer, value_.adChoices)
        writer.name("statistics")
        statisticsAdapter.toJson(writer, value_.statistics)
        writer.name("priced_event_type")
        trackingLinkAdapter.toJson(writer, value_.pricedEventType)
        writer.endObject()
    }

    /**
     * 31 is the exact length of "GeneratedJsonAdapter(ExtrasDto)".
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ExtrasDto").append(')')
    }
}
