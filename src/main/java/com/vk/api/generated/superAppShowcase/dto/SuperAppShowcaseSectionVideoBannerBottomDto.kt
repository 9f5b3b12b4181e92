/*
 * Reads one bottom entry of a video banner by its "type" string. The class-level @JsonAdapter
 * routes Gson to Deserializer, which maps "text", "button" and "user_stack" to three data
 * subclasses. It binds the chosen one reflectively through the same context.
 * SuperAppShowcaseSectionVideoBannerDto holds these entries as a list, so an unknown type in any
 * one entry throws out of reading that list.
 */
package com.vk.api.generated.superAppShowcase.dto

import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetActionDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageBlockDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageItemDto
import java.lang.reflect.Type
import kotlinx.parcelize.Parcelize

/**
 * What a video banner shows at its bottom: a text, a button or a user stack.
 */
@JsonAdapter(SuperAppShowcaseSectionVideoBannerBottomDto.Deserializer::class)
public sealed class SuperAppShowcaseSectionVideoBannerBottomDto : Parcelable {

    /**
     * Chosen for "text"; text is required, and style is read by name into StyleDto and may be
     * absent.
     */
    @Parcelize
    public data class SuperAppShowcaseTileForegroundTextDto(
        @SerializedName("text")
        public val text: String,
        @SerializedName("style")
        public val style: StyleDto? = null,
    ) : SuperAppShowcaseSectionVideoBannerBottomDto() {
        @Parcelize
        public enum class StyleDto(public val `value`: String) : Parcelable {
            @SerializedName("primary")
            PRIMARY("primary"),

            @SerializedName("secondary")
            SECONDARY("secondary"),
        }
    }

    /**
     * Chosen for "button"; only action is required, while text, icon, useTint and isIconRight stay
     * null when absent.
     */
    @Parcelize
    public data class SuperAppShowcaseTileForegroundButtonDto(
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto,
        @SerializedName("text")
        public val text: String? = null,
        @SerializedName("icon")
        public val icon: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("use_tint")
        public val useTint: Boolean? = null,
        @SerializedName("is_icon_right")
        public val isIconRight: Boolean? = null,
    ) : SuperAppShowcaseSectionVideoBannerBottomDto()

    /**
     * Chosen for "user_stack"; items is required and holds image blocks, and the accompanying text
     * is optional.
     */
    @Parcelize
    public data class SuperAppShowcaseTileForegroundUserStackDto(
        @SerializedName("items")
        public val items: List<SuperAppUniversalWidgetImageBlockDto>,
        @SerializedName("text")
        public val text: String? = null,
    ) : SuperAppShowcaseSectionVideoBannerBottomDto()

    public class Deserializer : JsonDeserializer<SuperAppShowcaseSectionVideoBannerBottomDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppShowcaseSectionVideoBannerBottomDto {
            val type = json.asJsonObject.get("type")?.asString
            // Each name maps to exactly one subclass; e.g. {"type":"button","action":{...}}
            // becomes the button DTO with the action bound, and anything else throws
            // JsonParseException.
            return when (type) {
                "text" -> context.deserialize(json, SuperAppShowcaseTileForegroundTextDto::class.java)
                "button" -> context.deserialize(json, SuperAppShowcaseTileForegroundButtonDto::class.java)
                "user_stack" -> context.deserialize(json, SuperAppShowcaseTileForegroundUserStackDto::class.java)
                else -> throw JsonParseException("no such SuperAppShowcaseSectionVideoBannerBottomDto type: $type")
            }
        }
    }
}
