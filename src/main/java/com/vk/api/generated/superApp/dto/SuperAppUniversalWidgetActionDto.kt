/*
 * Reads a universal widget action into one of six Parcelable subclasses, chosen by its "type"
 * string. The class-level @JsonAdapter sends every field typed as SuperAppUniversalWidgetActionDto
 * to Deserializer. Deserializer picks the subclass and hands the same JSON back to the Gson
 * context. @JsonAdapter is not inherited, so that second pass uses Gson's reflective reading of
 * the subclass and does not recurse. Each subclass then reads type again into its own TypeDto.
 * fallbackAction fields go back through Deserializer, and payload fields keep raw JSON text
 * through RawJsonAdapter.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type
import kotlinx.parcelize.Parcelize

/**
 * What a tap on a universal widget element does. Read by its "type", with the same names
 * [com.vk.superapp.api.dto.widgets.actions.WebAction.parse] reads.
 */
@JsonAdapter(SuperAppUniversalWidgetActionDto.Deserializer::class)
public sealed class SuperAppUniversalWidgetActionDto : Parcelable {

    @Parcelize
    public data class SuperAppUniversalWidgetActionOpenUrlDto(
        @SerializedName("type")
        public val type: TypeDto,
        @SerializedName("url")
        public val url: String,
        @SerializedName("item_id")
        public val itemId: Int? = null,
        @SerializedName("accessibility_label")
        public val accessibilityLabel: String? = null,
    ) : SuperAppUniversalWidgetActionDto() {
        /**
         * Once Deserializer routes "open_url" here, type reads back as this single constant.
         */
        @Parcelize
        public enum class TypeDto(public val `value`: String) : Parcelable {
            @SerializedName("open_url")
            OPEN_URL("open_url"),
        }
    }

    /**
     * Three type strings share this class. type records which one it was, and appLaunchParams must
     * be present for each of them.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetActionOpenAppDto(
        @SerializedName("type")
        public val type: TypeDto,
        @SerializedName("app_launch_params")
        public val appLaunchParams: SuperAppUniversalWidgetActionAppLaunchParamsDto,
        @SerializedName("url")
        public val url: String? = null,
        @SerializedName("item_id")
        public val itemId: Int? = null,
        @SerializedName("accessibility_label")
        public val accessibilityLabel: String? = null,
    ) : SuperAppUniversalWidgetActionDto() {
        @Parcelize
        public enum class TypeDto(public val `value`: String) : Parcelable {
            @SerializedName("open_vkapp")
            OPEN_VKAPP("open_vkapp"),

            @SerializedName("open_mini_app")
            OPEN_MINI_APP("open_mini_app"),

            @SerializedName("open_game")
            OPEN_GAME("open_game"),
        }
    }

    /**
     * fallbackAction goes through Deserializer again, so it may be any of the six kinds, even
     * another native-app action.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetActionOpenNativeAppDto(
        @SerializedName("type")
        public val type: TypeDto,
        @SerializedName("package_name")
        public val packageName: String,
        @SerializedName("deep_link")
        public val deepLink: String? = null,
        @SerializedName("fallback_action")
        public val fallbackAction: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("accessibility_label")
        public val accessibilityLabel: String? = null,
    ) : SuperAppUniversalWidgetActionDto() {
        @Parcelize
        public enum class TypeDto(public val `value`: String) : Parcelable {
            @SerializedName("open_native_app")
            OPEN_NATIVE_APP("open_native_app"),
        }
    }

    /** An action the host app handles itself; [payload] is its JSON text. */
    @Parcelize
    public data class SuperAppUniversalWidgetActionVkInternalDto(
        @SerializedName("type")
        public val type: TypeDto,
        @SerializedName("fallback_action")
        public val fallbackAction: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("payload")
        @JsonAdapter(RawJsonAdapter::class)
        public val payload: String? = null,
        @SerializedName("accessibility_label")
        public val accessibilityLabel: String? = null,
    ) : SuperAppUniversalWidgetActionDto() {
        /**
         * Only vk_internal is routed here, so type holds this single constant.
         */
        @Parcelize
        public enum class TypeDto(public val `value`: String) : Parcelable {
            @SerializedName("vk_internal")
            VK_INTERNAL("vk_internal"),
        }
    }

    /**
     * Carries nothing beyond its type and its label.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetActionShareMeDto(
        @SerializedName("type")
        public val type: TypeDto,
        @SerializedName("accessibility_label")
        public val accessibilityLabel: String? = null,
    ) : SuperAppUniversalWidgetActionDto() {
        @Parcelize
        public enum class TypeDto(public val `value`: String) : Parcelable {
            @SerializedName("share_me")
            SHARE_ME("share_me"),
        }
    }

    /** Sends a callback event to the widget's owner; [payload] is its JSON text. */
    @Parcelize
    public data class SuperAppUniversalWidgetActionCallbackDto(
        @SerializedName("type")
        public val type: TypeDto,
        @SerializedName("payload")
        @JsonAdapter(RawJsonAdapter::class)
        public val payload: String? = null,
        @SerializedName("accessibility_label")
        public val accessibilityLabel: String? = null,
    ) : SuperAppUniversalWidgetActionDto() {
        @Parcelize
        public enum class TypeDto(public val `value`: String) : Parcelable {
            @SerializedName("callback")
            CALLBACK("callback"),
        }
    }

    /** Keeps a JSON value of any kind as its text. */
    public class RawJsonAdapter : TypeAdapter<String>() {
        /**
         * jsonValue writes the stored text as it is, so a kept object comes out as JSON and not as
         * a quoted string; null becomes JSON null.
         */
        override fun write(out: JsonWriter, value: String?) {
            if (value == null) out.nullValue() else out.jsonValue(value)
        }

        /**
         * Any non-null value is parsed whole and written out again compactly. For example, {"a":
         * 1} becomes {"a":1}, and a JSON string "hi" is kept with its quotes as "\"hi\"".
         */
        override fun read(reader: JsonReader): String? {
            if (reader.peek() == JsonToken.NULL) {
                // peek does not consume the null, so nextNull has to; otherwise the reader would
                // stay on the null token.
                reader.nextNull()
                return null
            }
            // Reads exactly one value, of any kind, and leaves the reader just after it.
            return JsonParser.parseReader(reader).toString()
        }
    }

    public class Deserializer : JsonDeserializer<SuperAppUniversalWidgetActionDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppUniversalWidgetActionDto {
            // asJsonObject throws IllegalStateException when the action is not an object. A
            // missing type key gives null here and reaches the else branch.
            val type = json.asJsonObject.get("type")?.asString
            // For example, "open_game" goes to OpenAppDto, whose type then reads OPEN_GAME. An
            // unknown type throws JsonParseException, so a new kind needs a branch here, a
            // subclass and a TypeDto constant.
            return when (type) {
                "open_url" -> context.deserialize(json, SuperAppUniversalWidgetActionOpenUrlDto::class.java)
                "open_vkapp", "open_mini_app", "open_game" -> context.deserialize(json, SuperAppUniversalWidgetActionOpenAppDto::class.java)
                "open_native_app" -> context.deserialize(json, SuperAppUniversalWidgetActionOpenNativeAppDto::class.java)
                "vk_internal" -> context.deserialize(json, SuperAppUniversalWidgetActionVkInternalDto::class.java)
                "share_me" -> context.deserialize(json, SuperAppUniversalWidgetActionShareMeDto::class.java)
                "callback" -> context.deserialize(json, SuperAppUniversalWidgetActionCallbackDto::class.java)
                else -> throw JsonParseException("no such SuperAppUniversalWidgetActionDto type: $type")
            }
        }
    }
}
