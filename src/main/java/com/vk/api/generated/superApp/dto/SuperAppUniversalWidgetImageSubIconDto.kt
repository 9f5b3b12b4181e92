/*
 * Reads the small mark on an image through its Deserializer, which switches on the "type" string.
 * "number" and "icon" are handed back to the context for the matching data class, while "verified"
 * returns the one shared object without reading anything else from the JSON. None of the three
 * shapes keeps the tag as a field, so after reading, the shape is known only by its class.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import kotlinx.parcelize.Parcelize

/**
 * The small mark on a universal widget's image: a number, an icon or the verified mark. Read by its "type".
 */
@JsonAdapter(SuperAppUniversalWidgetImageSubIconDto.Deserializer::class)
public sealed class SuperAppUniversalWidgetImageSubIconDto : Parcelable {

    /**
     * content and backgroundColor are both required plain strings; backgroundColor is not one of
     * the palette roles of SuperAppUniversalWidgetColorDto.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetImageSubIconNumberDto(
        @SerializedName("content")
        public val content: String,
        @SerializedName("background_color")
        public val backgroundColor: String,
    ) : SuperAppUniversalWidgetImageSubIconDto()

    /**
     * icon lists the same picture in several sizes, as SuperAppUniversalWidgetImageItemDto
     * entries.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetImageSubIconIconDto(
        @SerializedName("icon")
        public val icon: List<SuperAppUniversalWidgetImageItemDto>,
    ) : SuperAppUniversalWidgetImageSubIconDto()

    /**
     * An object because it carries no data, so every verified mark is the same instance and can be
     * compared by identity.
     */
    @Parcelize
    public object SuperAppUniversalWidgetImageSubIconVerifiedDto : SuperAppUniversalWidgetImageSubIconDto()

    public class Deserializer : JsonDeserializer<SuperAppUniversalWidgetImageSubIconDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppUniversalWidgetImageSubIconDto {
            // A missing "type" key gives null here and ends in the else branch.
            val type = json.asJsonObject.get("type")?.asString
            // Example: {"type":"verified","extra":1} returns the shared object and ignores extra,
            // while {"type":"badge"} throws JsonParseException naming "badge".
            return when (type) {
                "number" -> context.deserialize(json, SuperAppUniversalWidgetImageSubIconNumberDto::class.java)
                "icon" -> context.deserialize(json, SuperAppUniversalWidgetImageSubIconIconDto::class.java)
                "verified" -> SuperAppUniversalWidgetImageSubIconVerifiedDto
                else -> throw JsonParseException("no such SuperAppUniversalWidgetImageSubIconDto type: $type")
            }
        }
    }
}
