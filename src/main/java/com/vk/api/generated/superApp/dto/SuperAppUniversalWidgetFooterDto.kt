/*
 * Models the footer below a universal widget as a sealed family of three shapes, each holding a
 * type tag and a payload. Gson reaches the class-level JsonAdapter, whose Deserializer reads the
 * "type" string and hands the same JSON object back to the context for the matching subclass, so
 * the tag is read again into that subclass's own TypeDto. AccentButtonPayloadDto and
 * TextAndButtonPayloadDto are nested here but are not footer shapes; they are reached only through
 * the payload fields. Parcelize makes each shape passable between Android components.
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
 * The footer of a universal widget, read by its "type".
 */
@JsonAdapter(SuperAppUniversalWidgetFooterDto.Deserializer::class)
public sealed class SuperAppUniversalWidgetFooterDto : Parcelable {

    /** An accent button under the widget. */
    @Parcelize
    public data class SuperAppUniversalWidgetFooterAccentButtonDto(
        @SerializedName("type")
        public val type: TypeDto? = null,
        @SerializedName("payload")
        public val payload: AccentButtonPayloadDto? = null,
    ) : SuperAppUniversalWidgetFooterDto() {
        /**
         * One constant only: since the Deserializer routes here just for "accent_button", the type
         * field read afterwards always lands on ACCENT_BUTTON.
         */
        @Parcelize
        public enum class TypeDto(
            public val `value`: String
        ) : Parcelable {
            @SerializedName("accent_button")
            ACCENT_BUTTON("accent_button"),
        }
    }

    /**
     * title and action have no defaults, so code that builds this payload by hand must supply
     * both.
     */
    @Parcelize
    public data class AccentButtonPayloadDto(
        @SerializedName("title")
        public val title: SuperAppUniversalWidgetTextBlockDto,
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto,
    ) : Parcelable

    /** A text with a button under the widget. */
    @Parcelize
    public data class SuperAppUniversalWidgetFooterTextAndButtonDto(
        @SerializedName("type")
        public val type: TypeDto? = null,
        @SerializedName("payload")
        public val payload: TextAndButtonPayloadDto? = null,
    ) : SuperAppUniversalWidgetFooterDto() {
        /**
         * The only tag routed to this shape is "text_and_button", so the type field ends up as
         * TEXT_AND_BUTTON.
         */
        @Parcelize
        public enum class TypeDto(
            public val `value`: String
        ) : Parcelable {
            @SerializedName("text_and_button")
            TEXT_AND_BUTTON("text_and_button"),
        }
    }

    /**
     * Both parts are nullable with null defaults, so a footer may carry only a text, only a
     * button, or neither.
     */
    @Parcelize
    public data class TextAndButtonPayloadDto(
        @SerializedName("text")
        public val text: SuperAppUniversalWidgetTextBlockDto? = null,
        @SerializedName("button")
        public val button: SuperAppUniversalWidgetButtonDto? = null,
    ) : Parcelable

    /** A stack of avatars under the widget. */
    @Parcelize
    public data class SuperAppUniversalWidgetFooterUserStackDto(
        @SerializedName("type")
        public val type: TypeDto? = null,
        @SerializedName("payload")
        public val payload: SuperAppUniversalWidgetUserStackPayloadDto? = null,
    ) : SuperAppUniversalWidgetFooterDto() {
        /**
         * The only tag routed to this shape is "user_stack"; its payload type is the same one the
         * informer row's user stack uses.
         */
        @Parcelize
        public enum class TypeDto(
            public val `value`: String
        ) : Parcelable {
            @SerializedName("user_stack")
            USER_STACK("user_stack"),
        }
    }

    /**
     * Chooses the concrete footer shape for Gson, since a sealed class cannot be built directly.
     */
    public class Deserializer : JsonDeserializer<SuperAppUniversalWidgetFooterDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppUniversalWidgetFooterDto {
            // asJsonObject throws when the footer JSON is not an object; a missing "type" key
            // gives null through the safe call and falls to the else branch.
            val type = json.asJsonObject.get("type")?.asString
            // Example: {"type":"user_stack","payload":{"count":5}} becomes
            // SuperAppUniversalWidgetFooterUserStackDto with count 5, while {"type":"banner"}
            // throws JsonParseException naming "banner" and a missing tag names null.
            return when (type) {
                "accent_button" -> context.deserialize(json, SuperAppUniversalWidgetFooterAccentButtonDto::class.java)
                "text_and_button" -> context.deserialize(json, SuperAppUniversalWidgetFooterTextAndButtonDto::class.java)
                "user_stack" -> context.deserialize(json, SuperAppUniversalWidgetFooterUserStackDto::class.java)
                else -> throw JsonParseException("no such SuperAppUniversalWidgetFooterDto type: $type")
            }
        }
    }
}
