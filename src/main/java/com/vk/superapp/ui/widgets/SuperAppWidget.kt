/*
 * Defines the common base for super app widgets and the factory that turns a widget JSON object
 * into the matching subclass. parse reads the "type" field, hands the object to that type's
 * parser, then attaches optional update options and a payload "state" onto the mutable fields of
 * the result. The JSON helpers in the companion cover the fields shared by all types, and the
 * Parcel constructor reads the base fields back in a fixed order.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.extensions.getStringOrNull
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.dto.UniversalWidget
import com.vk.superapp.ui.widgets.greeting.SuperAppWidgetGreetingV2
import com.vk.superapp.ui.widgets.menu.SuperAppWidgetCustomMenu
import com.vk.superapp.ui.widgets.miniwidgets.SuperAppMiniWidget
import com.vk.superapp.ui.widgets.scroll.SuperAppWidgetInternalScroll
import org.json.JSONException
import org.json.JSONObject

public abstract class SuperAppWidget(
    public open val ids: WidgetIds,
    public open val type: String,
    public open val trackCode: String,
    public open var size: SuperAppWidgetSize,
    public open var queueSettings: QueueSettings,
    public open val settings: WidgetSettings,
    public open val weight: Double,
    public open val payloadHash: String,
    public var updateOptions: UpdateOptions? = null,
    public var promoState: String? = null,
) : Parcelable {

    /**
     * True only for the exact, case-sensitive type "games".
     */
    public val isGames: Boolean get() = type == "games"

    /**
     * Reads in a fixed order: ids, type, track code, size ordinal, queue settings, settings,
     * weight, payload hash. Any writer must use the same order. updateOptions and promoState are
     * not read and stay null.
     */
    public constructor(parcel: Parcel) : this(
        parcel.readParcelable<WidgetIds>(WidgetIds::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        SuperAppWidgetSize.values()[parcel.readInt()],
        parcel.readParcelable<QueueSettings>(QueueSettings::class.java.classLoader)!!,
        parcel.readParcelable<WidgetSettings>(WidgetSettings::class.java.classLoader)!!,
        parcel.readDouble(),
        parcel.readString()!!,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    public abstract fun getHeaderRightImageType(): HeaderRightImageType

    /**
     * The base version returns this unchanged and ignores the argument.
     */
    public open fun tryCopyWithNewPayload(widgetWithNewPayload: SuperAppWidget): SuperAppWidget =
        this

    public abstract fun createCopy(
        isEnabled: Boolean = settings.isEnabled,
    ): SuperAppWidget

    @Throws(JSONException::class)
    public abstract fun createCopyWithPayloadAndPayloadHash(
        data: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?,
    ): SuperAppWidget

    @Suppress("unused")
    public companion object {
        /**
         * Gives "" when data is null or has no "payload_hash", never null.
         */
        public fun parsePayloadHash(data: JSONObject?): String = data?.optString("payload_hash").orEmpty()

        /**
         * Null only when data itself is null. A missing "uid" gives an empty string through
         * optString.
         */
        public fun parseWidgetUid(data: JSONObject?): String? = data?.optString("uid")

        /**
         * Matches by enum name, ignoring case, so "regular" maps to REGULAR. An absent or unknown
         * size also falls back to REGULAR.
         */
        public fun parseSize(data: JSONObject?): SuperAppWidgetSize = data?.optString("size")
            ?.let { json ->
                SuperAppWidgetSize.values().firstOrNull {
                    it.name.equals(json, ignoreCase = true)
                }
            }
            ?: SuperAppWidgetSize.REGULAR

        /**
         * Never throws; any exception, including an unknown type, is logged and returned as
         * Result.failure.
         */
        public fun parse(data: JSONObject?, objects: WidgetObjects): Result<SuperAppWidget> {
            return try {
                // type is null only when data is null, because optString returns "" for a missing
                // key. A missing "type" therefore reaches the else branch below.
                val type: String? = data?.optString("type")
                requireNotNull(data) { "Unexpected widget type: $type" }
                requireNotNull(type) { "Unexpected widget type: $type" }
                // "showcase_menu" and "dock_block" share one parser. The eight "universal_*" types
                // are the only branch that uses objects.
                val widget: SuperAppWidget = when (type) {
                    "horizontal_button_scroll" -> SuperAppWidgetInternalScroll.CREATOR.parse(data)
                    "assistant" -> SuperAppWidgetAssistant.CREATOR.parse(data)
                    "assistant_v2" -> SuperAppWidgetAssistantV2.CREATOR.parse(data)
                    "greeting" -> SuperAppWidgetGreeting.CREATOR.parse(data)
                    "greeting_v2" -> SuperAppWidgetGreetingV2.CREATOR.parse(data)
                    "music" -> SuperAppWidgetMusic.CREATOR.parse(data)
                    "covid_dynamic" -> SuperAppWidgetCoronaDynamic.CREATOR.parse(data)
                    "onboarding_panel" -> SuperAppWidgetOnboardingPanel.CREATOR.parse(data)
                    "showcase_menu", "dock_block" -> SuperAppWidgetCustomMenu.CREATOR.parse(data)
                    "vk_run" -> SuperAppWidgetVkRun.CREATOR.parse(data)
                    "ads_easy_promote" -> SuperAppWidgetAdsPromote.CREATOR.parse(data)
                    "exchange_rates" -> SuperAppWidgetExchange.CREATOR.parse(data)
                    "coupon" -> SuperAppWidgetCoupon.CREATOR.parse(data)
                    "vkpay_slim" -> SuperAppWidgetVkPay.CREATOR.parse(data)
                    "promo" -> SuperAppWidgetPromo.CREATOR.parse(data)
                    "mini_widgets" -> SuperAppMiniWidget.CREATOR.parse(data)
                    "universal_informer", "universal_scroll",
                    "universal_internal", "universal_table",
                    "universal_counter", "universal_placeholder",
                    "universal_card", "universal_grid" -> UniversalWidget.parse(data, objects)
                    else -> throw IllegalArgumentException("Unexpected widget type: $type")
                }

                // Optional. Without "update_options" the field keeps its null default.
                data.optJSONObject("update_options")?.let { optionsJson ->
                    widget.updateOptions = UpdateOptions.CREATOR.parse(optionsJson)
                }

                // getJSONObject throws when "payload" is absent, so a widget without a payload
                // ends as a failure even if its type parsed. A present "state" string becomes
                // promoState.
                data.getJSONObject("payload").getStringOrNull("state")?.let {
                    widget.promoState = it
                }

                Result.success(widget)
            } catch (e: Exception) {
                WebLogger.e(e)
                Result.failure(e)
            }
        }

        /**
         * Builds the error without throwing it, and quotes widget.ids.id so the log shows which
         * widget lacked a UID.
         */
        public fun getEmptyUidError(widget: SuperAppWidget): Throwable {
            return IllegalArgumentException("Widget UID is empty, widgetId=${widget.ids.id}")
        }
    }
}
