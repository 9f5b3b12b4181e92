/*
 * Turns server JSON into mini widget models and defines the fields they share. parseList walks an
 * array and calls parse on each object, dropping any entry that fails to parse. parse reads the
 * common fields once, then picks the concrete subclass from the "type" string. HeaderIconAlign
 * maps the raw alignment string to a fixed set of values.
 */
package com.vk.superapp.ui.widgets.miniwidgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.extensions.toLowerCaseDefault
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.widgets.WidgetInnerPayload
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Класс мини виджета. Это базовая сущность для мини виджетов:
 * такие как, например [DefaultMiniWidget] и [ExchangeMiniWidget].
 */
public abstract class MiniWidgetItem(
    open val type: String,
    open val action: WebAction?,
    open val image: WebImage?,
    open val headerIconAlign: HeaderIconAlign,
    override val uid: String,
    open val customImage: Boolean,
    open val isEnabled: Boolean
) : Parcelable, WidgetInnerPayload {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    public enum class HeaderIconAlign {
        TOP,
        BOTTOM,
        UNKNOWN;

        companion object {
            /**
             * Returns the first constant whose lowercased name equals the given string exactly.
             * Any other string, including an empty one, gives UNKNOWN instead of failing.
             */
            fun parse(align: String): HeaderIconAlign =
                values().find { it.name.toLowerCaseDefault() == align } ?: UNKNOWN
        }
    }

    companion object {
        const val SETTINGS_TYPE: String = "mw_settings"
        const val STEPS_TYPE: String = "mw_steps"
        const val EXCHANGE_TYPE: String = "mw_exchange"

        /**
         * Parses each object of the array; an entry that fails to parse is skipped, a missing
         * array gives an empty list.
         */
        fun parseList(array: JSONArray?): List<MiniWidgetItem> {
            array ?: return emptyList()
            // Indices that hold no JSON object give null from optJSONObject and are skipped, so
            // the result can be shorter than the array: [obj, 5, obj] yields at most two widgets.
            return (0 until array.length()).mapNotNull { i ->
                array.optJSONObject(i)?.let { runCatching { parse(it) }.getOrNull() }
            }
        }

        @Throws(JSONException::class)
        fun parse(obj: JSONObject): MiniWidgetItem {
            val type: String = obj.optString("type")
            // getJSONObject throws when "action" is absent or is not an object, so every entry
            // needs this key.
            val action: WebAction? = WebAction.parse(obj.getJSONObject("action"))
            val headerIconAlign: HeaderIconAlign =
                HeaderIconAlign.parse(obj.optString("header_icon_align"))
            val headerIcon: WebImage? = WebImage.CREATOR.parse(obj.optJSONArray("header_icon"))
            val uid: String = obj.optString("uid", "")
            val customImage: Boolean = obj.optBoolean("is_crop_header_icon", false)
            val enabled: Boolean = obj.optBoolean("is_enabled", true)
            // Only the exact string "mw_exchange" builds an ExchangeMiniWidget. Every other type
            // becomes a DefaultMiniWidget, including mw_settings, mw_steps and an empty type.
            // is_crop_header_icon is passed on only in the default branch.
            return if (type == EXCHANGE_TYPE) {
                ExchangeMiniWidget(
                    type = type,
                    action = action,
                    image = headerIcon,
                    headerIconAlign = headerIconAlign,
                    uid = uid,
                    enabled = enabled,
                    currencyName = obj.optString("currency_name"),
                    currencyDeltaPercent = obj.getString("currency_delta_percent"),
                    currencyDefaultSymbol = obj.optString("currency_default_symbol"),
                    currencyDefaultValue = obj.getDouble("currency_default_value")
                )
            } else {
                DefaultMiniWidget(
                    type = type,
                    action = action,
                    image = headerIcon,
                    headerIconAlign = headerIconAlign,
                    uid = uid,
                    customImage = customImage,
                    enabled = enabled,
                    title = obj.optJSONObject("title")?.getString("value").orEmpty(),
                    subtitle = obj.optJSONObject("subtitle")?.getString("value").orEmpty()
                )
            }
        }
    }
}
