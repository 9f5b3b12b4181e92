/*
 * Reads a scroll-section item through the Deserializer installed by the class-level @JsonAdapter.
 * The object's "type" must be "subscribe_tile", and the whole object, type included, is then bound
 * reflectively into the tile subclass via the same context. In that tile, icon, action and
 * buttonAction have no defaults, while background and foreground fall back to null when their keys
 * are absent.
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
 * An item of a showcase scroll section. Read by its "type"; only the subscribe tile is known here.
 */
@JsonAdapter(SuperAppShowcaseSectionScrollItemDto.Deserializer::class)
public sealed class SuperAppShowcaseSectionScrollItemDto : Parcelable {

    /** A tile with an icon, a background, a button and texts or a user stack in front. */
    @Parcelize
    public data class SuperAppShowcaseSubscribeTileDto(
        @SerializedName("icon")
        public val icon: SuperAppUniversalWidgetImageBlockDto,
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto,
        @SerializedName("button_action")
        public val buttonAction: SuperAppUniversalWidgetActionDto,
        @SerializedName("background")
        public val background: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("foreground")
        public val foreground: List<SuperAppShowcaseSubscribeTileForegroundDto>? = null,
    ) : SuperAppShowcaseSectionScrollItemDto()

    /**
     * Gson calls this wherever a scroll-section item is read, including each element of a list of
     * them.
     */
    public class Deserializer : JsonDeserializer<SuperAppShowcaseSectionScrollItemDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppShowcaseSectionScrollItemDto {
            // The element must be a JSON object; anything else makes asJsonObject throw before the
            // type is even looked at.
            val type = json.asJsonObject.get("type")?.asString
            // The match is exact and case-sensitive, so "Subscribe_Tile", "subscribe-tile" or an
            // absent type all throw JsonParseException.
            return when (type) {
                "subscribe_tile" -> context.deserialize(json, SuperAppShowcaseSubscribeTileDto::class.java)
                else -> throw JsonParseException("no such SuperAppShowcaseSectionScrollItemDto type: $type")
            }
        }
    }
}
