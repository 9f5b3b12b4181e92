package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

/**
 * Used only as a namespace for the nested payload and enum types. It declares no members of its
 * own.
 */
interface MobileOfficialAppsMarusiaStat {
    /**
     * Общие для Марусии действия
     *
     * @param [type]
     * @param [link] link to open dynamically
     * @param [suggestsItem] suggests shown to the user
     * @param [skill] id of Marusia skill
     * @param [intent] intent name used when this action causes an intent open
     * @param [entryPoint] entry point for to VKM
     * @param [gradientEntryPoint] entry point for to gradient microphone
     * @param [message] message in chat
     * @param [chatScreenshotSource] source of chat screenshot
     * @param [kwsSettingEnabled] state of kws setting
     * @param [appWidgetItem] app widget action, default null
     * @param [sdkInitializationItem] SDK initialization stage
     */
    data class TypeConversationItem(
        @SerializedName("type")
        val type: Type,

        @SerializedName("link")
        val link: String? = null,

        @SerializedName("suggests_item")
        val suggestsItem: TypeSuggestsItem? = null,

        @SerializedName("skill")
        val skill: String? = null,

        @SerializedName("intent")
        val intent: String? = null,

        @SerializedName("entry_point")
        val entryPoint: MobileOfficialAppsCoreNavStat.EventScreen? = null,

        @SerializedName("gradient_entry_point")
        val gradientEntryPoint: GradientEntryPoint? = null,

        @SerializedName("message")
        val message: TypeMessageItem? = null,

        @SerializedName("chat_screenshot_source")
        val chatScreenshotSource: ChatScreenshotSource? = null,

        @SerializedName("chat_screenshot_share_item")
        val chatScreenshotShareItem: SchemeStat.TypeShareItem? = null,

        @SerializedName("kws_setting_enabled")
        val kwsSettingEnabled: Boolean? = null,

        @SerializedName("app_widget_item")
        val appWidgetItem: TypeAppWidgetItem? = null,

        @SerializedName("sdk_initialization_item")
        val sdkInitializationItem: TypeSdkInitializationItem? = null,

        @SerializedName("universal_widget_item")
        val universalWidgetItem: TypeUniversalWidgetItem? = null
    ) : SchemeStat.TypeAction.Payload,
        SchemeStat.NavigationScreenInfoItem.Payload,
        SchemeStat.TypeView.Payload,
        SchemeStat.TypeAwayItem.Payload,
        SchemeStat.TypeClick.Payload {

        // The only required field of the conversation item. Every other field is nullable with a
        // null default, and under Gson's default settings those null fields are left out of the
        // JSON.
        enum class Type {
            @SerializedName("chat_open")
            CHAT_OPEN,

            @SerializedName("hint")
            HINT,

            @SerializedName("link")
            LINK,

            @SerializedName("keyboard")
            KEYBOARD,

            @SerializedName("suggests")
            SUGGESTS,

            @SerializedName("qr_vk_saved")
            QR_VK_SAVED,

            @SerializedName("qr_vk_shown")
            QR_VK_SHOWN,

            @SerializedName("qr_desktop_added")
            QR_DESKTOP_ADDED,

            @SerializedName("qr_desktop_removed")
            QR_DESKTOP_REMOVED,

            @SerializedName("qr_desktop_shown")
            QR_DESKTOP_SHOWN,

            @SerializedName("qr_desktop_click")
            QR_DESKTOP_CLICK,

            @SerializedName("music_search")
            MUSIC_SEARCH,

            @SerializedName("global_search")
            GLOBAL_SEARCH,

            @SerializedName("chat_screenshot")
            CHAT_SCREENSHOT,

            @SerializedName("kws_setting")
            KWS_SETTING,

            @SerializedName("permission")
            PERMISSION,

            @SerializedName("app_widget")
            APP_WIDGET,

            @SerializedName("sdk_initialization")
            SDK_INITIALIZATION,

            @SerializedName("universal_widget")
            UNIVERSAL_WIDGET,

            @SerializedName("system_assistant")
            SYSTEM_ASSISTANT
        }

        // Serialized under gradient_entry_point, apart from entryPoint. Both can be set on one
        // item.
        enum class GradientEntryPoint {
            @SerializedName("music_navbar")
            MUSIC_NAVBAR,

            @SerializedName("music_kws")
            MUSIC_KWS,

            @SerializedName("search_navbar")
            SEARCH_NAVBAR,

            @SerializedName("search_kws")
            SEARCH_KWS,

            @SerializedName("superapp_kws")
            SUPERAPP_KWS,

            /**
             * The same wire string "system_assistant" also appears in Type and
             * TypeSettingsItem.Type. They are separate enums, so the reuse does not clash.
             */
            @SerializedName("system_assistant")
            SYSTEM_ASSISTANT
        }

        // Only meaningful alongside chatScreenshotSource. It is sent as "system" or "navbar".
        enum class ChatScreenshotSource {
            @SerializedName("system")
            SYSTEM,

            @SerializedName("navbar")
            NAVBAR
        }
    }

    /**
     * Settings of Marusia
     *
     * @property [type] type of setting
     * @property [enabled] true if turn it on, otherwise  false
     */
    data class TypeSettingsItem(
        @SerializedName("type")
        val type: Type,

        @SerializedName("enabled")
        val enabled: Boolean
    ) : SchemeStat.TypeAction.Payload {

        /**
         * Paired with a required enabled flag. Every settings event therefore states both which
         * setting changed and its new on/off value.
         */
        enum class Type {
            @SerializedName("kws")
            KWS,

            @SerializedName("system_assistant")
            SYSTEM_ASSISTANT
        }
    }

    /**
     * Item of suggest
     *
     * @property [text]
     * @property [isPromo]
     */
    data class TypeSuggest(
        @SerializedName("text")
        val text: String,

        @SerializedName("is_promo")
        val isPromo: Boolean? = null,

        @SerializedName("skill")
        val skill: String? = null
    )

    /**
     * Item of hint
     *
     * @property [suggests] all suggests of items
     * @property [actionIndex] index of action in list of suggests
     */
    data class TypeSuggestsItem(
        @SerializedName("suggests")
        val suggests: List<TypeSuggest>,

        @SerializedName("action_index")
        val actionIndex: Int? = null,

        @SerializedName("source")
        val source: Source? = null
    ) {
        /**
         * Kotlin accepts the trailing comma after the last constant. Adding a constant below it
         * needs no change to the LONGPOLL line.
         */
        enum class Source {
            @SerializedName("backend")
            BACKEND,

            @SerializedName("commands")
            COMMANDS,

            @SerializedName("last_message_commands")
            LAST_MESSAGE_COMMANDS,

            @SerializedName("longpoll")
            LONGPOLL,
        }
    }

    /**
     * Item of views
     *
     * @property [startScreen]
     * @property [source]
     * @property [ownerId]
     * @property [articleId]
     * @property [action]
     * @property [audioLength]
     * @property [speed]
     * @property [volume]
     * @property [navScreen]
     */
    data class TypeReadingItem(
        @SerializedName("article_id")
        val articleId: Int,

        @SerializedName("owner_id")
        val ownerId: Long,

        @SerializedName("audio_length")
        val audioLength: Int? = null,

        @SerializedName("speed")
        val speed: Int? = null,

        @SerializedName("volume")
        val volume: Int? = null,

        @SerializedName("nav_screen")
        val navScreen: MobileOfficialAppsCoreNavStat.EventScreen? = null,

        @SerializedName("start_screen")
        val startScreen: MobileOfficialAppsCoreNavStat.EventScreen? = null,

        @SerializedName("source")
        val source: Source? = null,

        @SerializedName("action")
        val action: Action? = null
    ) : SchemeStat.TypeAction.Payload,
        SchemeStat.TypeView.Payload,
        SchemeStat.TypeClick.Payload {

        enum class Source {
            @SerializedName("snippet")
            SNIPPET,

            @SerializedName("article")
            ARTICLE
        }

        /**
         * Playback controls and progress marks share one enum. The percentage marks (10p to 100p)
         * go through this same action field, not a separate progress value.
         */
        enum class Action {
            @SerializedName("start")
            START,

            @SerializedName("pause")
            PAUSE,

            @SerializedName("continue")
            CONTINUE,

            @SerializedName("seek")
            SEEK,

            @SerializedName("player_expand")
            PLAYER_EXPAND,

            @SerializedName("player_minimize")
            PLAYER_MINIMIZE,

            @SerializedName("close")
            CLOSE,

            /**
             * Kotlin names cannot start with a digit, hence the TYPE_ prefix. Only the wire string
             * "10p" is serialized, so the prefix never leaves the client.
             */
            @SerializedName("10p")
            TYPE_10P,

            @SerializedName("25p")
            TYPE_25P,

            @SerializedName("50p")
            TYPE_50P,

            @SerializedName("75p")
            TYPE_75P,

            @SerializedName("95p")
            TYPE_95P,

            @SerializedName("99p")
            TYPE_99P,

            @SerializedName("100p")
            TYPE_100P,

            @SerializedName("go_to_article")
            GO_TO_ARTICLE,

            @SerializedName("set_dream_timer")
            SET_DREAM_TIMER
        }
    }

    /**
     * Message item in chat
     *
     * @property [messageDirection] 'incoming' or 'outgoing' message
     * @property [textLength] length of text
     * @property [communicationType] communication type
     * @property [playerType]
     */
    data class TypeMessageItem(
        @SerializedName("message_direction")
        val messageDirection: MessageDirection,

        @SerializedName("text_length")
        val textLength: Int,

        @SerializedName("communication_type")
        val communicationType: CommunicationType,

        @SerializedName("player_type")
        val playerType: PlayerType? = null
    ) {
        /**
         * Required, together with textLength and communicationType. Only playerType may be omitted
         * from a message item.
         */
        enum class MessageDirection {
            @SerializedName("incoming")
            INCOMING,

            @SerializedName("outgoing")
            OUTGOING
        }

        enum class CommunicationType {
            @SerializedName("kws")
            KWS,

            @SerializedName("suggest")
            SUGGEST,

            @SerializedName("button")
            BUTTON
        }

        enum class PlayerType {
            @SerializedName("serp")
            SERP,

            @SerializedName("player")
            PLAYER
        }
    }

    /**
     * Action item of widgets in VK App
     *
     * @property [type] type of payload
     */
    data class TypeAppWidgetItem private constructor(
        @SerializedName("type")
        val type: Type,

        @SerializedName("event")
        val event: Event?,

        @SerializedName("type_day_summary_app_widget_item")
        val typeDaySummaryAppWidgetItem: TypeDaySummaryAppWidgetItem?
    ) {
        /**
         * Marker for payloads that create accepts. TypeDaySummaryAppWidgetItem is its only
         * implementation here. A new implementation also needs a new Type constant and a branch in
         * create, otherwise create throws for it.
         */
        interface Payload

        /**
         * Discriminator written next to the payload. Its wire string matches the payload's field
         * name, "type_day_summary_app_widget_item".
         */
        enum class Type {
            @SerializedName("type_day_summary_app_widget_item")
            TYPE_DAY_SUMMARY_APP_WIDGET_ITEM
        }

        /**
         * Optional in create. When it is null, the item carries only the type and its payload.
         */
        enum class Event {
            @SerializedName("added")
            ADDED,

            @SerializedName("removed")
            REMOVED
        }

        /**
         * The constructor is private, so create is the only way to build this item. That keeps
         * type matched to a non-null typeDaySummaryAppWidgetItem, while event may still be null.
         */
        companion object {
            fun create(
                event: Event? = null,
                payload: Payload
            ): TypeAppWidgetItem {
                // The type is chosen from the payload's runtime class, so the discriminator and
                // the filled field always agree. Any other Payload implementation gets an
                // IllegalArgumentException, not an item with an empty payload field.
                when (payload) {
                    is TypeDaySummaryAppWidgetItem -> return TypeAppWidgetItem(
                        type = Type.TYPE_DAY_SUMMARY_APP_WIDGET_ITEM,
                        event = event,
                        typeDaySummaryAppWidgetItem = payload
                    )

                    else -> throw IllegalArgumentException("payload must be one of (TypeDaySummaryAppWidgetItem)")
                }
            }
        }
    }

    /**
     * Item of performance benchmark of Marusia events
     *
     * @property [key] string specific id
     * @property [value] use in numerical value
     * @property [valueStr] use in textual representation or in combination with [value]
     * @property [entryPoint]
     */
    data class TypeMarusiaPerformanceItem(
        @SerializedName("key")
        val key: String,

        @SerializedName("value")
        val value: Long? = null,

        @SerializedName("value_str")
        val valueStr: String? = null,

        @SerializedName("entry_point")
        val entryPoint: String? = null
    ) : SchemeStat.EventBenchmarkMain.Payload

    /**
     * Item of day summary app widget in VK App
     *
     * @property [navigationSource]
     */
    data class TypeDaySummaryAppWidgetItem(
        @SerializedName("navigation_source")
        val navigationSource: String? = null
    ) : TypeAppWidgetItem.Payload

    /**
     * Item of SDK initialization
     *
     * @property [type]
     */
    data class TypeSdkInitializationItem(
        @SerializedName("type")
        val type: Type? = null
    ) {
        /**
         * The type field holding this enum is nullable and defaults to null. A
         * TypeSdkInitializationItem can therefore be sent with no stage at all.
         */
        enum class Type {
            @SerializedName("start")
            START,

            @SerializedName("finish")
            FINISH
        }
    }

    /**
     * Item of Universal widget
     *
     * @property widgetId widgetId
     * @property trackCode trackCode
     * @property action action
     */
    data class TypeUniversalWidgetItem(
        @SerializedName("widget_id")
        val widgetId: Int,
        @SerializedName("track_code")
        val trackCode: String,
        @SerializedName("action")
        val action: String? = null
    )
}
