/*
 * Picks the left part of an informer row from its "type" tag: the Deserializer hands "image" to
 * the image form and "icon" to the icon form, and throws for anything else. Both forms share a
 * nullable badge but differ in payload, an image block that itself branches on "object_id" against
 * an icon with sizes, style and action.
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
 * The left part of an informer row: a picture or an icon, read by its "type".
 */
@JsonAdapter(SuperAppUniversalWidgetTypeInformerRowLeftDto.Deserializer::class)
public sealed class SuperAppUniversalWidgetTypeInformerRowLeftDto : Parcelable {

    /**
     * payload is read in turn by the image block adapter, so this form goes through two rounds of
     * shape selection, first by "type" and then by "object_id".
     */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeInformerRowImageDto(
        @SerializedName("payload")
        public val payload: SuperAppUniversalWidgetImageBlockDto? = null,
        @SerializedName("badge")
        public val badge: SuperAppUniversalWidgetBaseBadgeDto? = null,
    ) : SuperAppUniversalWidgetTypeInformerRowLeftDto()

    /**
     * The tag is not stored as a field; after reading, this form is known only by its class.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetTypeInformerRowIconDto(
        @SerializedName("payload")
        public val payload: SuperAppUniversalWidgetIconDto? = null,
        @SerializedName("badge")
        public val badge: SuperAppUniversalWidgetBaseBadgeDto? = null,
    ) : SuperAppUniversalWidgetTypeInformerRowLeftDto()

    /**
     * Chooses the concrete left part for Gson, since the sealed class cannot be built directly.
     */
    public class Deserializer : JsonDeserializer<SuperAppUniversalWidgetTypeInformerRowLeftDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppUniversalWidgetTypeInformerRowLeftDto {
            // A missing "type" key gives null and ends in the else branch; a non-object input
            // makes asJsonObject throw first.
            val type = json.asJsonObject.get("type")?.asString
            // Example: {"type":"icon","payload":{"items":[]}} becomes the icon form with an empty
            // sizes list and no badge, while {"type":"text"} throws JsonParseException.
            return when (type) {
                "image" -> context.deserialize(json, SuperAppUniversalWidgetTypeInformerRowImageDto::class.java)
                "icon" -> context.deserialize(json, SuperAppUniversalWidgetTypeInformerRowIconDto::class.java)
                else -> throw JsonParseException("no such SuperAppUniversalWidgetTypeInformerRowLeftDto type: $type")
            }
        }
    }
}
