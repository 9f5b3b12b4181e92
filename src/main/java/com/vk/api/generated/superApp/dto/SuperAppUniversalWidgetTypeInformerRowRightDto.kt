/*
 * Picks the right part of an informer row from its "type" tag among five forms: a button, a
 * counter text, an icon, a user stack or an image stack. Each form holds only a nullable payload,
 * so the tag decides the payload's type and is not kept after reading. The Deserializer passes the
 * same JSON object to the context for the chosen class and throws JsonParseException for an
 * unknown or missing tag. The icon form shares its simple name with the left part's icon form, so
 * code using both must qualify it by its outer class.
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
 * The right part of an informer row: a button, counter, icon, user stack or image stack, read by its "type".
 */
@JsonAdapter(SuperAppUniversalWidgetTypeInformerRowRightDto.Deserializer::class)
public sealed class SuperAppUniversalWidgetTypeInformerRowRightDto : Parcelable {

    /**
     * The button data is the same type as the middle part's button.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeInformerRowButtonDto(
        @SerializedName("payload")
        public val payload: SuperAppUniversalWidgetButtonDto? = null,
    ) : SuperAppUniversalWidgetTypeInformerRowRightDto()

    /**
     * The counter is a styled text block, not a number; its text style in the root style is
     * RightDto.counter.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeInformerRowCounterDto(
        @SerializedName("payload")
        public val payload: SuperAppUniversalWidgetTextBlockDto? = null,
    ) : SuperAppUniversalWidgetTypeInformerRowRightDto()

    /**
     * Same simple name as the icon form in SuperAppUniversalWidgetTypeInformerRowLeftDto, but a
     * different class with no badge.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeInformerRowIconDto(
        @SerializedName("payload")
        public val payload: SuperAppUniversalWidgetIconDto? = null,
    ) : SuperAppUniversalWidgetTypeInformerRowRightDto()

    /**
     * payload is the same type the footer's user stack carries; this form's name lacks the
     * TypeInformerRow part its siblings have.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetUserStackDto(
        @SerializedName("payload")
        public val payload: SuperAppUniversalWidgetUserStackPayloadDto? = null,
    ) : SuperAppUniversalWidgetTypeInformerRowRightDto()

    /**
     * payload lists pictures plus the text for the last one, and its look comes from
     * RightDto.imageStack in the root style.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetImageStackDto(
        @SerializedName("payload")
        public val payload: SuperAppUniversalWidgetImageStackPayloadDto? = null,
    ) : SuperAppUniversalWidgetTypeInformerRowRightDto()

    /**
     * Chooses the concrete right part for Gson, since the sealed class cannot be built directly.
     */
    public class Deserializer : JsonDeserializer<SuperAppUniversalWidgetTypeInformerRowRightDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppUniversalWidgetTypeInformerRowRightDto {
            // A missing "type" key gives null and ends in the else branch.
            val type = json.asJsonObject.get("type")?.asString
            // Example: {"type":"image_stack","payload":{"last_image_text":"+3"}} gives the image
            // stack form carrying that text, while {"type":"badge"} throws JsonParseException
            // naming "badge".
            return when (type) {
                "button" -> context.deserialize(json, SuperAppUniversalWidgetTypeInformerRowButtonDto::class.java)
                "counter" -> context.deserialize(json, SuperAppUniversalWidgetTypeInformerRowCounterDto::class.java)
                "icon" -> context.deserialize(json, SuperAppUniversalWidgetTypeInformerRowIconDto::class.java)
                "user_stack" -> context.deserialize(json, SuperAppUniversalWidgetUserStackDto::class.java)
                "image_stack" -> context.deserialize(json, SuperAppUniversalWidgetImageStackDto::class.java)
                else -> throw JsonParseException("no such SuperAppUniversalWidgetTypeInformerRowRightDto type: $type")
            }
        }
    }
}
