package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

/**
 * Main event scheme: product events (navigation, view, click, action), custom dev-null events and
 * benchmark events, with the payload types they carry.
 */
interface SchemeStat {

    /**
     * One product event. The constructor is private so that `type` always names the one filled
     * payload field. Build instances through create().
     */
    data class EventProductMain private constructor(
        @SerializedName("id")
        val id: Int,
        @SerializedName("timestamp")
        val timestamp: String,
        @SerializedName("screen")
        val screen: MobileOfficialAppsCoreNavStat.EventScreen,
        @SerializedName("type")
        val type: Type,
        @SerializedName("prev_event_id")
        val prevEventId: Int? = null,
        @SerializedName("prev_nav_go_event_id")
        val prevNavGoEventId: Int? = null,
        @SerializedName("type_navgo")
        val typeNavgo: TypeNavgo? = null,
        @SerializedName("type_view")
        val typeView: TypeView? = null,
        @SerializedName("type_click")
        val typeClick: TypeClick? = null,
        @SerializedName("type_action")
        val typeAction: TypeAction? = null,
    ) {
        enum class Type {
            @SerializedName("type_navgo")
            TYPE_NAVGO,

            @SerializedName("type_view")
            TYPE_VIEW,

            @SerializedName("type_click")
            TYPE_CLICK,

            @SerializedName("type_action")
            TYPE_ACTION,
        }

        /**
         * Implemented by the four kinds of product event.
         */
        interface Payload

        companion object {
            /**
             * The runtime class of [payload] picks `type` and the field that holds it; any other
             * payload throws.
             */
            fun create(
                id: Int,
                timestamp: String,
                screen: MobileOfficialAppsCoreNavStat.EventScreen,
                prevEventId: Int? = null,
                prevNavGoEventId: Int? = null,
                payload: Payload,
            ): EventProductMain = when (payload) {
                is TypeNavgo -> EventProductMain(id, timestamp, screen, Type.TYPE_NAVGO, prevEventId, prevNavGoEventId, typeNavgo = payload)
                is TypeView -> EventProductMain(id, timestamp, screen, Type.TYPE_VIEW, prevEventId, prevNavGoEventId, typeView = payload)
                is TypeClick -> EventProductMain(id, timestamp, screen, Type.TYPE_CLICK, prevEventId, prevNavGoEventId, typeClick = payload)
                is TypeAction -> EventProductMain(id, timestamp, screen, Type.TYPE_ACTION, prevEventId, prevNavGoEventId, typeAction = payload)
                else -> throw IllegalArgumentException("payload must be one of (TypeNavgo, TypeView, TypeClick, TypeAction)")
            }
        }
    }

    /**
     * Kinds of custom events.
     */
    interface EventCustomMain {
        enum class Type {
            @SerializedName("type_dev_null_item")
            TYPE_DEV_NULL_ITEM,
        }
    }

    /**
     * Benchmark (performance) events.
     */
    interface EventBenchmarkMain {
        /**
         * Implemented by every benchmark payload.
         */
        interface Payload
    }

    /**
     * What an event is about: its kind, id, owner, link and track code.
     */
    data class EventItem(
        @SerializedName("type")
        val type: Type,
        @SerializedName("id")
        val id: Long? = null,
        @SerializedName("owner_id")
        val ownerId: Long? = null,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("track_code")
        val trackCode: String? = null,
    ) {
        enum class Type {
            @SerializedName("hint")
            HINT,

            @SerializedName("mini_app")
            MINI_APP,

            @SerializedName("game")
            GAME,
        }
    }

    /**
     * Navigation to [destinationScreen]; [payloads] add details of the destination.
     */
    data class TypeNavgo(
        @SerializedName("subtype")
        val subtype: Subtype,
        @SerializedName("destination_screen")
        val destinationScreen: MobileOfficialAppsCoreNavStat.EventScreen,
        @SerializedName("item")
        val item: EventItem? = null,
        @SerializedName("payloads")
        val payloads: List<NavigationScreenInfoItem.Payload>? = null,
    ) : EventProductMain.Payload {
        enum class Subtype {
            @SerializedName("go")
            GO,

            @SerializedName("app_navigation")
            APP_NAVIGATION,
        }

        /**
         * Implemented by the navigation payloads.
         */
        interface Payload
    }

    /**
     * Details of a screen navigated to.
     */
    interface NavigationScreenInfoItem {
        interface Payload
    }

    /**
     * Something was shown.
     */
    data class TypeView(
        @SerializedName("payload")
        val payload: Payload,
    ) : EventProductMain.Payload {
        interface Payload
    }

    /**
     * Something was clicked: [item] is what, [payload] the details.
     */
    data class TypeClick private constructor(
        @SerializedName("item")
        val item: EventItem? = null,
        @SerializedName("payload")
        val payload: Payload? = null,
    ) : EventProductMain.Payload {
        interface Payload

        companion object {
            fun create(item: EventItem? = null, payload: Payload? = null): TypeClick = TypeClick(item, payload)
        }
    }

    /**
     * Something was done; [action] says what.
     */
    data class TypeAction private constructor(
        @SerializedName("action")
        val action: Payload,
    ) : EventProductMain.Payload {
        interface Payload

        companion object {
            fun create(action: Payload): TypeAction = TypeAction(action)
        }
    }

    /** A view of the classifieds section. */
    interface TypeClassifiedsView {
        interface Payload
    }

    /** A click in the AliExpress section. */
    interface TypeAliexpressClick {
        interface Payload
    }

    /** The user left a screen. */
    interface TypeAwayItem {
        interface Payload
    }

    /** An element of a universal widget of the super-app. */
    interface TypeUniversalWidget {
        enum class ElementUiType
    }

    /** A mini app or game: opened from navigation, or added to the home screen. */
    data class TypeMiniAppItem(
        @SerializedName("type")
        val type: Type,
        @SerializedName("url")
        val url: String? = null,
    ) : TypeClick.Payload, NavigationScreenInfoItem.Payload {
        enum class Type {
            @SerializedName("navigation")
            NAVIGATION,

            @SerializedName("add_to_home_screen")
            ADD_TO_HOME_SCREEN,

            @SerializedName("auto_add_to_home_screen")
            AUTO_ADD_TO_HOME_SCREEN,

            @SerializedName("auto_add_to_home_screen_click")
            AUTO_ADD_TO_HOME_SCREEN_CLICK,
        }
    }

    /** A hint shown, clicked or hidden; [duration] is the time it was on screen, in ms. */
    data class TypeUiHintItem(
        @SerializedName("id")
        val id: String,
        @SerializedName("action")
        val action: Action,
        @SerializedName("duration")
        val duration: Int,
    ) : TypeAction.Payload, TypeClick.Payload {
        enum class Action {
            @SerializedName("show")
            SHOW,

            @SerializedName("click")
            CLICK,

            @SerializedName("hide")
            HIDE,
        }
    }

    /** A contact suggested in the messenger at [position]. */
    data class TypeMessagingContactRecommendationsItem(
        @SerializedName("position")
        val position: Int,
        @SerializedName("track_code")
        val trackCode: String,
        @SerializedName("event_type")
        val eventType: EventType,
    ) : TypeAction.Payload {
        enum class EventType {
            @SerializedName("show")
            SHOW,
        }
    }

    /** A share of content; carried inside other items. */
    class TypeShareItem

    /** Actions of the app's feature builders; the event type alone carries the meaning. */
    class TypeCastEventItem : TypeAction.Payload

    class TypeCallerIdEventItem : TypeAction.Payload

    class TypeEasterEggsItem : TypeAction.Payload

    class TypeVkWorkoutItem : TypeAction.Payload

    class TypeClipViewerItem : TypeAction.Payload

    /**
     * A custom event named [event] with the measurements of its kind; unset fields are left out.
     */
    data class TypeDevNullItem(
        @SerializedName("event")
        val event: String,
        @SerializedName("decoding_time_microsec")
        val decodingTimeMicrosec: Int? = null,
        @SerializedName("encoding_name")
        val encodingName: String? = null,
        @SerializedName("api_method_name")
        val apiMethodName: String? = null,
        @SerializedName("output_byte_count")
        val outputByteCount: Int? = null,
        @SerializedName("input_byte_count")
        val inputByteCount: Int? = null,
        @SerializedName("zstd_dict_version")
        val zstdDictVersion: String? = null,
        @SerializedName("app_loading_time")
        val appLoadingTime: String? = null,
        @SerializedName("app_init_time")
        val appInitTime: String? = null,
        @SerializedName("app_first_screen_time")
        val appFirstScreenTime: String? = null,
        @SerializedName("app_first_screen_data_loaded_time")
        val appFirstScreenDataLoadedTime: String? = null,
        @SerializedName("app_first_longpoll_connection")
        val appFirstLongpollConnection: String? = null,
        @SerializedName("app_first_screen_content_appeared_time")
        val appFirstScreenContentAppearedTime: String? = null,
        @SerializedName("app_first_screen_content_appeared_from_cache_time")
        val appFirstScreenContentAppearedFromCacheTime: String? = null,
        @SerializedName("app_first_longpoll_end_connection")
        val appFirstLongpollEndConnection: String? = null,
        @SerializedName("app_toggles_init_time")
        val appTogglesInitTime: String? = null,
        @SerializedName("app_first_screen_data_loading_start_time")
        val appFirstScreenDataLoadingStartTime: String? = null,
        @SerializedName("app_first_screen_data_loaded_from_cache_time")
        val appFirstScreenDataLoadedFromCacheTime: String? = null,
        @SerializedName("app_first_longpoll_open")
        val appFirstLongpollOpen: String? = null,
        @SerializedName("app_content_providers_init_time")
        val appContentProvidersInitTime: String? = null,
        @SerializedName("app_main_activity_created")
        val appMainActivityCreated: String? = null,
        @SerializedName("app_home_fragment_cascade_created")
        val appHomeFragmentCascadeCreated: String? = null,
        @SerializedName("app_newsfeed_fragment_on_create")
        val appNewsfeedFragmentOnCreate: String? = null,
        @SerializedName("app_is_updated")
        val appIsUpdated: Int? = null,
        @SerializedName("app_start_method")
        val appStartMethod: Int? = null,
    )

    /** Benchmark payloads of the app start, network and media loading; told apart by type. */
    class TypeAppStarts : EventBenchmarkMain.Payload

    class TypeAudioMessageTranscriptLoadingItem : EventBenchmarkMain.Payload

    class TypeNetworkAudioItem : EventBenchmarkMain.Payload

    class TypeNetworkCommon : EventBenchmarkMain.Payload

    class TypeInstallReferrer : EventBenchmarkMain.Payload

    class TypeNetworkImagesItem : EventBenchmarkMain.Payload

    class TypeOpenWithUrl : EventBenchmarkMain.Payload

    class TypeMiniAppStart : EventBenchmarkMain.Payload

    class TypePerfPowerConsumption : EventBenchmarkMain.Payload

    class TypeSuperAppWidgetLoading : EventBenchmarkMain.Payload
}
