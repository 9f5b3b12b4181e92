/*
 * Splits an image block into two shapes by whether the object has an "object_id" key at all, not
 * by a type tag. The Deserializer checks has("object_id") and hands the same object to the context
 * as the entity form, or otherwise as the inline form. Both forms carry style, action and subicon,
 * so callers that switch on the sealed type find those fields in either branch, and subicon is
 * itself a sealed type read by its own adapter.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import kotlinx.parcelize.Parcelize

/**
 * A universal widget's picture: a user, group or mini app of the answer's objects ("type" +
 * "object_id") or inline sizes ("items"), as ImageBlock.parse tells them apart.
 */
@JsonAdapter(SuperAppUniversalWidgetImageBlockDto.Deserializer::class)
public sealed class SuperAppUniversalWidgetImageBlockDto : Parcelable {

    /**
     * Chosen whenever "object_id" is present; objectId is a non-null Long and type says which kind
     * of object the id refers to.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetImageEntityDto(
        @SerializedName("type")
        public val type: TypeDto? = null,
        @SerializedName("object_id")
        public val objectId: Long,
        @SerializedName("style")
        public val style: SuperAppUniversalWidgetImageStyleDto? = null,
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("subicon")
        public val subicon: SuperAppUniversalWidgetImageSubIconDto? = null,
    ) : SuperAppUniversalWidgetImageBlockDto() {
        /**
         * Each value equals its SerializedName; a string outside profile, group and mini_app is
         * read as a null type.
         */
        @Parcelize
        public enum class TypeDto(public val `value`: String) : Parcelable {
            @SerializedName("profile")
            PROFILE("profile"),

            @SerializedName("group")
            GROUP("group"),

            @SerializedName("mini_app")
            MINI_APP("mini_app"),
        }
    }

    /**
     * Chosen for every object without "object_id", even one with no keys at all; items holds the
     * same picture in one or more sizes.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetImageInlineDto(
        @SerializedName("items")
        public val items: List<SuperAppUniversalWidgetImageItemDto>,
        @SerializedName("style")
        public val style: SuperAppUniversalWidgetImageStyleDto? = null,
        @SerializedName("action")
        public val action: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("subicon")
        public val subicon: SuperAppUniversalWidgetImageSubIconDto? = null,
        @SerializedName("overlay_text")
        public val overlayText: String? = null,
    ) : SuperAppUniversalWidgetImageBlockDto()

    public class Deserializer : JsonDeserializer<SuperAppUniversalWidgetImageBlockDto> {
        /**
         * Unlike the other sealed types here, this adapter never throws for an unknown shape,
         * because every JSON object falls into one of the two branches; only a non-object makes
         * asJsonObject throw.
         */
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppUniversalWidgetImageBlockDto =
            if (json.asJsonObject.has("object_id")) {
                // Example: {"type":"group","object_id":42} gives the entity form with type GROUP
                // and objectId 42.
                context.deserialize(json, SuperAppUniversalWidgetImageEntityDto::class.java)
            } else {
                // Example: {"items":[{"url":"…","width":48,"height":48}]} has no "object_id" and
                // comes out as the inline form with one size.
                context.deserialize(json, SuperAppUniversalWidgetImageInlineDto::class.java)
            }
    }
}
