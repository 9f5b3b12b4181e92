package com.vk.superapp.ui.uniwidgets.dto

import com.vk.core.util.Screen
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.FooterBlock
import com.vk.superapp.ui.uniwidgets.blocks.HeaderBlock
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import org.json.JSONException
import org.json.JSONObject

/**
 * A widget whose look the server describes with blocks (header, image, texts, footer) instead of
 * a fixed layout. [action] is the tap on the whole widget, [headerIconAction] the tap on the
 * additional header icon.
 */
abstract class UniversalWidget(
    override val ids: WidgetIds,
    override val type: String,
    override val trackCode: String,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val weight: Double,
    override val payloadHash: String,
    open val action: WebAction?,
    open val headerIconAction: WebAction?,
    open val actionTitle: String,
) : SuperAppWidget(ids, type, trackCode, SuperAppWidgetSize.REGULAR, queueSettings, settings, weight, payloadHash) {

    abstract fun hasHeader(): Boolean

    abstract fun hasFooter(): Boolean

    companion object {

        /** Builds the universal widget of the type named in [data]; a type without a parser throws. */
        fun parse(data: JSONObject, objects: WidgetObjects): UniversalWidget =
            when (val type = data.getString("type")) {
                "universal_card" -> CardUniWidget.parse(data, objects)
                else -> throw IllegalArgumentException("Unsupported universal widget type: $type")
            }

        /**
         * The header of "header_icon" (the size closest to 24dp) and "header_title"; EmptyBlock when
         * both are missing.
         */
        fun parseHeader(payload: JSONObject): BaseBlock {
            val iconUrl = payload.optJSONArray("header_icon")
                ?.let { WebImage.CREATOR.parse(it) }
                ?.getImageUrlByWidth(Screen.dp(24))
            val title = payload.optString("header_title").takeIf { it.isNotEmpty() }
            return HeaderBlock.create(iconUrl, null, title, null)
        }

        /** The tap action of the whole widget, null when "action" is missing or not understood. */
        fun parseAction(payload: JSONObject): WebAction? = WebAction.parse(payload.optJSONObject("action"))

        /**
         * The footer of "footer" ({type, payload}): accent button, user stack or text with a button.
         * A missing, unknown or malformed footer gives null.
         */
        fun parseFooter(payload: JSONObject, objects: WidgetObjects): FooterBlock? {
            val footer = payload.optJSONObject("footer") ?: return null
            val footerPayload = footer.optJSONObject("payload") ?: return null
            return try {
                when (footer.optString("type")) {
                    FooterBlock.FooterButton.TYPE -> FooterBlock.FooterButton.parse(footerPayload)
                    FooterBlock.FooterStack.TYPE -> FooterBlock.FooterStack.parse(footerPayload, objects)
                    FooterBlock.FooterTextButton.TYPE -> FooterBlock.FooterTextButton.parse(footerPayload, objects)
                    else -> null
                }
            } catch (e: JSONException) {
                null
            }
        }
    }
}
