/*
 * Reads one showcase setting from JSON. The class-level @JsonAdapter sends Gson to Deserializer,
 * which picks the data subclass by the object's "type" string and binds its fields reflectively
 * through the same context. Every field of every subclass is nullable with a null default. So an
 * object holding only its type, such as {"type":"settings"}, yields that subclass with all fields
 * null.
 */
package com.vk.api.generated.superAppShowcase.dto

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
 * One setting of the showcase screen, read by its "type" (menu, extra, settings; names derived from the subtypes).
 */
@JsonAdapter(SuperAppShowcaseConfigurationDto.Deserializer::class)
public sealed class SuperAppShowcaseConfigurationDto : Parcelable {

    /** The showcase menu: whether it has a search and its rows and columns per page. */
    @Parcelize
    public data class SuperAppShowcaseConfigurationMenuDto(
        @SerializedName("has_search")
        public val hasSearch: Boolean? = null,
        @SerializedName("rows_per_page")
        public val rowsPerPage: Int? = null,
        @SerializedName("columns_per_page")
        public val columnsPerPage: Int? = null,
    ) : SuperAppShowcaseConfigurationDto()

    /**
     * Chosen for "extra"; carries a single optional string read from the "value" key.
     */
    @Parcelize
    public data class SuperAppShowcaseConfigurationExtraDto(
        @SerializedName("value")
        public val value: String? = null,
    ) : SuperAppShowcaseConfigurationDto()

    /**
     * Chosen for "settings"; hasSettings stays null when the key is absent, which is distinct from
     * false.
     */
    @Parcelize
    public data class SuperAppShowcaseConfigurationSettingsDto(
        @SerializedName("has_settings")
        public val hasSettings: Boolean? = null,
    ) : SuperAppShowcaseConfigurationDto()

    public class Deserializer : JsonDeserializer<SuperAppShowcaseConfigurationDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppShowcaseConfigurationDto {
            val type = json.asJsonObject.get("type")?.asString
            // Matching is exact: "menu", "extra" and "settings" each map to one subclass, while
            // "Menu", "menu2" or a missing type throw JsonParseException with the offending value
            // in the message.
            return when (type) {
                "menu" -> context.deserialize(json, SuperAppShowcaseConfigurationMenuDto::class.java)
                "extra" -> context.deserialize(json, SuperAppShowcaseConfigurationExtraDto::class.java)
                "settings" -> context.deserialize(json, SuperAppShowcaseConfigurationSettingsDto::class.java)
                else -> throw JsonParseException("no such SuperAppShowcaseConfigurationDto type: $type")
            }
        }
    }
}
