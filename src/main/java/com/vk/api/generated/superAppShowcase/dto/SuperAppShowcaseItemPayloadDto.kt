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
 * The payload of a showcase widget. Read by its "type"; only the video banner is known here.
 */
@JsonAdapter(SuperAppShowcaseItemPayloadDto.Deserializer::class)
public sealed class SuperAppShowcaseItemPayloadDto : Parcelable {

    /**
     * A banner with a video over a picture. "video" is the video's address; that field name is
     * derived from the property, as the neighbouring DTOs name theirs.
     */
    @Parcelize
    public data class SuperAppShowcaseSectionVideoBannerDto(
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto,
        @SerializedName("track_code")
        public val trackCode: String,
        @SerializedName("title")
        public val title: String? = null,
        @SerializedName("image")
        public val image: List<SuperAppUniversalWidgetImageItemDto>? = null,
        @SerializedName("bottom")
        public val bottom: List<SuperAppShowcaseSectionVideoBannerBottomDto>? = null,
        @SerializedName("video")
        public val video: String? = null,
        @SerializedName("weight")
        public val weight: Float? = null,
    ) : SuperAppShowcaseItemPayloadDto()

    public class Deserializer : JsonDeserializer<SuperAppShowcaseItemPayloadDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppShowcaseItemPayloadDto {
            val type = json.asJsonObject.get("type")?.asString
            return when (type) {
                "video_banner" -> context.deserialize(json, SuperAppShowcaseSectionVideoBannerDto::class.java)
                else -> throw JsonParseException("no such SuperAppShowcaseItemPayloadDto type: $type")
            }
        }
    }
}
