package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcelable
import org.json.JSONObject

/**
 * What a tap on a showcase widget, catalog item or block does. Read from the widget JSON by
 * [parse] (the "action" object: its "type" picks the kind) or built by the API mappers.
 */
abstract class WebAction : Parcelable {
    /** Text read out by accessibility services for the tappable element. */
    abstract val accessibilityLabel: String?

    companion object {
        /**
         * Reads an "action" object. A null object, an unknown "type" or a kind without its
         * required field gives null. Actions carry their own fields, so the widget [payload] they
         * sit in is not read.
         */
        @JvmStatic
        @JvmOverloads
        fun parse(json: JSONObject?, payload: Any? = null): WebAction? {
            json ?: return null
            val label = json.optStringOrNull("accessibility_label")
            return when (json.optString("type")) {
                "open_url" -> json.optStringOrNull("url")?.let { WebActionOpenUrl(it, label) }
                "open_vkapp", "open_mini_app", "open_game" -> {
                    val appId = json.optJSONObject("app_launch_params")?.optLong("app_id")?.takeIf { it != 0L }
                        ?: json.optLong("app_id")
                    if (appId == 0L) null else WebActionOpenVkApp(appId, json.optStringOrNull("url"), label)
                }
                "open_section" -> json.optStringOrNull("section_id")?.let { WebActionOpenSection(it, label) }
                "open_native_app" -> json.optStringOrNull("package_name")?.let {
                    WebActionOpenNativeApp(
                        packageName = it,
                        deepLink = json.optStringOrNull("deep_link"),
                        fallbackAction = parse(json.optJSONObject("fallback_action")),
                        accessibilityLabel = label,
                    )
                }
                "callback" -> WebActionCallback(json.optJSONObject("payload")?.toString(), label)
                "subscribe" -> {
                    val groupId = json.optLong("group_id")
                    if (groupId == 0L) null else WebActionSubscribe(
                        groupId = groupId,
                        extra = json.optJSONObject("extra")?.let(WebSubscribeExtra::parse),
                        accessibilityLabel = label,
                    )
                }
                else -> null
            }
        }

        internal fun JSONObject.optStringOrNull(key: String): String? =
            if (isNull(key)) null else optString(key).takeIf { it.isNotEmpty() }
    }
}
