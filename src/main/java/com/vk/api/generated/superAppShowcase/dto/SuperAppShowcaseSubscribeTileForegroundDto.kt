/*
 * Reads the foreground of a subscribe tile from JSON into one of two Parcelable shapes: a text, or
 * a stack of images with an optional caption. The class annotation points Gson at Deserializer.
 * Deserializer looks at the object's "type" key and hands the whole object back to Gson as the
 * matching data class, so each subclass's fields come from the same JSON object that carries the
 * type.
 */
package com.vk.api.generated.superAppShowcase.dto

import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageBlockDto
import java.lang.reflect.Type
import kotlinx.parcelize.Parcelize

/**
 * What a subscribe tile shows in front of its background: a text or a user stack.
 */
@JsonAdapter(SuperAppShowcaseSubscribeTileForegroundDto.Deserializer::class)
public sealed class SuperAppShowcaseSubscribeTileForegroundDto : Parcelable {

    /**
     * Chosen for "type": "text". The text must be present, while style may be absent and then
     * stays null.
     */
    @Parcelize
    public data class SuperAppShowcaseTileForegroundTextDto(
        @SerializedName("text")
        public val text: String,
        @SerializedName("style")
        public val style: StyleDto? = null,
    ) : SuperAppShowcaseSubscribeTileForegroundDto() {
        @Parcelize
        public enum class StyleDto(public val `value`: String) : Parcelable {
            @SerializedName("primary")
            PRIMARY("primary"),

            @SerializedName("secondary")
            SECONDARY("secondary"),
        }
    }

    /**
     * Chosen for "type": "user_stack". items holds the image blocks and text is an optional
     * caption.
     */
    @Parcelize
    public data class SuperAppShowcaseTileForegroundUserStackDto(
        @SerializedName("items")
        public val items: List<SuperAppUniversalWidgetImageBlockDto>,
        @SerializedName("text")
        public val text: String? = null,
    ) : SuperAppShowcaseSubscribeTileForegroundDto()

    public class Deserializer : JsonDeserializer<SuperAppShowcaseSubscribeTileForegroundDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppShowcaseSubscribeTileForegroundDto {
            // A missing "type" key gives null here, which falls to the else branch. A JSON value
            // that is not an object makes asJsonObject throw instead.
            val type = json.asJsonObject.get("type")?.asString
            // Example: {"type":"user_stack","items":[]} becomes a user stack with no items and
            // null text, while an unknown type such as "icon" throws JsonParseException with that
            // type in the message.
            return when (type) {
                "text" -> context.deserialize(json, SuperAppShowcaseTileForegroundTextDto::class.java)
                "user_stack" -> context.deserialize(json, SuperAppShowcaseTileForegroundUserStackDto::class.java)
                else -> throw JsonParseException("no such SuperAppShowcaseSubscribeTileForegroundDto type: $type")
            }
        }
    }
}
