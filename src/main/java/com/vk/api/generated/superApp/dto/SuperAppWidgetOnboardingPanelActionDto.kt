/*
 * Reads one onboarding-panel action from JSON by its "type" string into one of five parcelable
 * data subclasses. The @JsonAdapter on the sealed class makes Gson call Deserializer wherever this
 * type is asked for. The deserializer hands the object back to the same context by concrete
 * subclass. JsonAdapter is not inherited, so that call binds fields reflectively by
 * @SerializedName instead of coming back to Deserializer. Fields typed
 * SuperAppUniversalWidgetActionDto are read by that type's own handling, not by this deserializer.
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
 * The action of a widget's onboarding panel: the same kinds, by the same "type" names, as
 * [SuperAppUniversalWidgetActionDto].
 */
@JsonAdapter(SuperAppWidgetOnboardingPanelActionDto.Deserializer::class)
public sealed class SuperAppWidgetOnboardingPanelActionDto : Parcelable {

    /**
     * Chosen for "open_url"; url is the one required field, while item_id and accessibility_label
     * may be absent and stay null.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetActionOpenUrlDto(
        @SerializedName("url")
        public val url: String,
        @SerializedName("item_id")
        public val itemId: Int? = null,
        @SerializedName("accessibility_label")
        public val accessibilityLabel: String? = null,
    ) : SuperAppWidgetOnboardingPanelActionDto()

    /**
     * Chosen for three names, open_vkapp, open_mini_app and open_game, and the only subclass that
     * keeps the "type" key, read into TypeDto, so the three remain distinguishable after dispatch.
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
    ) : SuperAppWidgetOnboardingPanelActionDto() {
        /**
         * Holds the same three strings the deserializer routes to this subclass, so a name added
         * in one place needs a matching entry in the other.
         */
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
     * Chosen for "vk_internal"; payload goes through
     * SuperAppUniversalWidgetActionDto.RawJsonAdapter into a String rather than being bound to a
     * class.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetActionVkInternalDto(
        @SerializedName("fallback_action")
        public val fallbackAction: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("payload")
        @JsonAdapter(SuperAppUniversalWidgetActionDto.RawJsonAdapter::class)
        public val payload: String? = null,
        @SerializedName("accessibility_label")
        public val accessibilityLabel: String? = null,
    ) : SuperAppWidgetOnboardingPanelActionDto()

    /**
     * Chosen for "share_me"; its only field is an optional accessibility label.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetActionShareMeDto(
        @SerializedName("accessibility_label")
        public val accessibilityLabel: String? = null,
    ) : SuperAppWidgetOnboardingPanelActionDto()

    /**
     * Chosen for "open_native_app"; packageName is required, and deepLink and fallbackAction are
     * optional.
     */
    @Parcelize
    public data class SuperAppUniversalWidgetActionOpenNativeAppDto(
        @SerializedName("package_name")
        public val packageName: String,
        @SerializedName("deep_link")
        public val deepLink: String? = null,
        @SerializedName("fallback_action")
        public val fallbackAction: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("accessibility_label")
        public val accessibilityLabel: String? = null,
    ) : SuperAppWidgetOnboardingPanelActionDto()

    public class Deserializer : JsonDeserializer<SuperAppWidgetOnboardingPanelActionDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext,
        ): SuperAppWidgetOnboardingPanelActionDto {
            // A missing "type" key gives null, which falls to the else branch; an element that is
            // not a JSON object makes asJsonObject throw before any match.
            val type = json.asJsonObject.get("type")?.asString
            // The whole object, "type" included, goes to the chosen subclass; e.g.
            // {"type":"open_game","app_launch_params":{...}} becomes the open-app DTO with type
            // OPEN_GAME. Any other name throws JsonParseException out of the surrounding Gson
            // call.
            return when (type) {
                "open_url" -> context.deserialize(json, SuperAppUniversalWidgetActionOpenUrlDto::class.java)
                "open_vkapp", "open_mini_app", "open_game" -> context.deserialize(json, SuperAppUniversalWidgetActionOpenAppDto::class.java)
                "vk_internal" -> context.deserialize(json, SuperAppUniversalWidgetActionVkInternalDto::class.java)
                "share_me" -> context.deserialize(json, SuperAppUniversalWidgetActionShareMeDto::class.java)
                "open_native_app" -> context.deserialize(json, SuperAppUniversalWidgetActionOpenNativeAppDto::class.java)
                else -> throw JsonParseException("no such SuperAppWidgetOnboardingPanelActionDto type: $type")
            }
        }
    }
}
