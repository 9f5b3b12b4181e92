/*
 * Describes search analytics payloads as Gson-mapped enums and data classes, where each
 * @SerializedName string is the value written to and read from JSON. TypeSearchLocalClickItem is a
 * click payload, while TypeLocalSearchItem and TypeSearchItem are action payloads. TypeSearchItem
 * nests a context with a track code and a TypeSearchAction, which may carry a
 * TypeSearchMusicAction, which may carry a TypeSearchMusicActionObject. Each class holding a track
 * code keeps the raw value in a @Transient constructor property and copies it into a
 * length-filtered field that reflective Gson writes as "track_code". Its nested
 * PersistenceSerializer reads and writes the raw value under the same key.
 */
package com.vk.stat.scheme

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * Groups the search payload types as nested members so that they share one namespace; the
 * interface itself declares no methods.
 */
interface CommonSearchStat {
    enum class TypeSearchLocalServiceItem {
        @SerializedName("search_dialogs")
        SEARCH_DIALOGS,

        @SerializedName("search_invite_to_chat")
        SEARCH_INVITE_TO_CHAT,

        @SerializedName("search_dialog_to_share")
        SEARCH_DIALOG_TO_SHARE,

        @SerializedName("search_msgs_in_dialog")
        SEARCH_MSGS_IN_DIALOG,

        @SerializedName("search_archived_dialogs")
        SEARCH_ARCHIVED_DIALOGS,

        @SerializedName("search_filter_unread_dialogs")
        SEARCH_FILTER_UNREAD_DIALOGS,

        @SerializedName("search_filter_requests_dialogs")
        SEARCH_FILTER_REQUESTS_DIALOGS,

        @SerializedName("search_filter_business_dialogs")
        SEARCH_FILTER_BUSINESS_DIALOGS,

        @SerializedName("search_filter_all_dialogs")
        SEARCH_FILTER_ALL_DIALOGS,

        @SerializedName("search_filter_archive_dialogs")
        SEARCH_FILTER_ARCHIVE_DIALOGS,

        /**
         * Has the wire value "unknown", like the matching constant in TypeSearchLocalBlockItem;
         * the two enums are separate types, so one cannot stand in for the other.
         */
        @SerializedName("unknown")
        UNKNOWN
    }

    /**
     * Names the block within a local search screen; it is used together with
     * TypeSearchLocalServiceItem in both local payloads below.
     */
    enum class TypeSearchLocalBlockItem {
        @SerializedName("search_cache_recommendations_important")
        SEARCH_CACHE_RECOMMENDATIONS_IMPORTANT,

        @SerializedName("search_cache_recommendations_recent")
        SEARCH_CACHE_RECOMMENDATIONS_RECENT,

        @SerializedName("search_local_recommendations_important")
        SEARCH_LOCAL_RECOMMENDATIONS_IMPORTANT,

        @SerializedName("search_local_recommendations_recent")
        SEARCH_LOCAL_RECOMMENDATIONS_RECENT,

        @SerializedName("search_local_dialogs")
        SEARCH_LOCAL_DIALOGS,

        @SerializedName("search_local_contacts_no_vk")
        SEARCH_LOCAL_CONTACTS_NO_VK,

        @SerializedName("unknown")
        UNKNOWN
    }

    /**
     * Reports a click on a local search result; it carries the same "search_query_uuid",
     * "service", "block_name" and "block_position" keys as TypeLocalSearchItem, with an action in
     * place of the query text and counts.
     */
    data class TypeSearchLocalClickItem(
        @SerializedName("search_query_uuid")
        val searchQueryUuid: String,

        @SerializedName("action")
        val action: TypeSearchClickActionItem,

        @SerializedName("service")
        val service: TypeSearchLocalServiceItem,

        @SerializedName("block_name")
        val blockName: TypeSearchLocalBlockItem,

        @SerializedName("block_position")
        val blockPosition: Int
    ) : SchemeStat.TypeClick.Payload

    /**
     * @param queryText Текст запроса
     * @param queryDuration Длительность запроса
     * @param totalResults Количество результатов локального поиска
     * @param service - Идентификатор поискового сервиса, в котором был выполнен поисковый запрос
     * @param blockName - Идентификатор блока поискового сервиса, из которого поступило событие
     * @param blockPosition Порядок блока поискового сервиса в местном поиске
     */
    data class TypeLocalSearchItem(
        @SerializedName("query_text")
        val queryText: String,

        @SerializedName("search_query_uuid")
        val searchQueryUuid: String,

        @SerializedName("query_duration")
        val queryDuration: Long,

        @SerializedName("total_results")
        val totalResults: Int,

        @SerializedName("service")
        val service: TypeSearchLocalServiceItem,

        @SerializedName("block_name")
        val blockName: TypeSearchLocalBlockItem,

        @SerializedName("block_position")
        val blockPosition: Int
    ) : SchemeStat.TypeAction.Payload

    /**
     * @param searchAction Дейсвие пользователя в поиске
     */
    data class TypeSearchItem(
        @SerializedName("search_context")
        val searchContext: TypeSearchContextItem,

        @SerializedName("search_action")
        val searchAction: TypeSearchAction
    ) : SchemeStat.TypeAction.Payload

    /**
     * @param trackCode Трек код
     */
    data class TypeSearchContextItem @JvmOverloads constructor(@Transient val trackCode: String? = null) {
        @SerializedName("track_code")
        val filteredTrackCode: FilteredString

        /**
         * Must assign filteredTrackCode before setting its value; as a body val without an
         * initializer, it gets its only assignment here.
         */
        init {
            // Builds a new filter holder for each instance, so instances never share track code
            // state; copy() runs this init block again for the copied trackCode.
            filteredTrackCode = FilteredString(listOf(LengthFilter(256)))
            // Stores the raw code, null included, through the FilteredString value setter. The
            // data class equals, hashCode and toString use only the constructor property trackCode
            // and ignore this field.
            filteredTrackCode.value = trackCode
        }

        /**
         * Maps the context to a JSON object holding only "track_code", using the raw trackCode
         * rather than filteredTrackCode, so values written here do not pass through LengthFilter.
         */
        class PersistenceSerializer : JsonSerializer<TypeSearchContextItem>, JsonDeserializer<TypeSearchContextItem> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext?,
            ): TypeSearchContextItem? {
                // Throws ClassCastException when the element is not a JSON object, for example a
                // JSON array or primitive.
                json as JsonObject
                // Creates the object through its constructor, so the init block fills
                // filteredTrackCode again from the value read from the JSON.
                return TypeSearchContextItem(
                    trackCode = json.optString("track_code")
                )
            }

            /**
             * Writes the unfiltered trackCode; Gson's addProperty stores a null value as JsonNull.
             */
            override fun serialize(
                src: TypeSearchContextItem,
                typeOfSrc: Type?,
                context: JsonSerializationContext?,
            ): JsonElement {
                return JsonObject().apply {
                    addProperty("track_code", src.trackCode)
                }
            }

        }
    }

    /**
     * Names the user action on a search result. Many constants come in pairs with and without an
     * _out suffix, such as LIKE and LIKE_OUT, but some exist in one form only, such as SEND_GIFT,
     * TAP_SHOW_ALL and NOTIFY_OUT.
     */
    enum class TypeSearchClickActionItem {
        @SerializedName("start")
        START,

        @SerializedName("play")
        PLAY,

        @SerializedName("write_msg")
        WRITE_MSG,

        @SerializedName("write_msg_out")
        WRITE_MSG_OUT,

        @SerializedName("add_friends")
        ADD_FRIENDS,

        @SerializedName("open_app")
        OPEN_APP,

        @SerializedName("tap")
        TAP,

        @SerializedName("remove_friend")
        REMOVE_FRIEND,

        @SerializedName("remove_friend_out")
        REMOVE_FRIEND_OUT,

        @SerializedName("add_friend")
        ADD_FRIEND,

        @SerializedName("add_friend_out")
        ADD_FRIEND_OUT,

        @SerializedName("join_group")
        JOIN_GROUP,

        @SerializedName("join_group_out")
        JOIN_GROUP_OUT,

        @SerializedName("leave_group")
        LEAVE_GROUP,

        @SerializedName("leave_group_out")
        LEAVE_GROUP_OUT,

        @SerializedName("send_message")
        SEND_MESSAGE,

        @SerializedName("send_message_out")
        SEND_MESSAGE_OUT,

        @SerializedName("fave")
        FAVE,

        @SerializedName("fave_out")
        FAVE_OUT,

        @SerializedName("unfave")
        UNFAVE,

        @SerializedName("unfave_out")
        UNFAVE_OUT,

        @SerializedName("money")
        MONEY,

        @SerializedName("money_out")
        MONEY_OUT,

        @SerializedName("call")
        CALL,

        @SerializedName("call_out")
        CALL_OUT,

        @SerializedName("send_gift")
        SEND_GIFT,

        @SerializedName("show_stories")
        SHOW_STORIES,

        @SerializedName("show_stories_out")
        SHOW_STORIES_OUT,

        @SerializedName("subscribe")
        SUBSCRIBE,

        @SerializedName("subscribe_out")
        SUBSCRIBE_OUT,

        @SerializedName("unsubscribe")
        UNSUBSCRIBE,

        @SerializedName("unsubscribe_out")
        UNSUBSCRIBE_OUT,

        @SerializedName("play_all")
        PLAY_ALL,

        @SerializedName("play_all_out")
        PLAY_ALL_OUT,

        @SerializedName("open_owner")
        OPEN_OWNER,

        @SerializedName("open_owner_out")
        OPEN_OWNER_OUT,

        @SerializedName("copy_link")
        COPY_LINK,

        @SerializedName("copy_link_out")
        COPY_LINK_OUT,

        @SerializedName("share")
        SHARE,

        @SerializedName("share_out")
        SHARE_OUT,

        @SerializedName("like")
        LIKE,

        @SerializedName("like_out")
        LIKE_OUT,

        @SerializedName("unlike")
        UNLIKE,

        @SerializedName("unlike_out")
        UNLIKE_OUT,

        @SerializedName("download")
        DOWNLOAD,

        @SerializedName("download_out")
        DOWNLOAD_OUT,

        @SerializedName("add_to_me")
        ADD_TO_ME,

        @SerializedName("add_to_me_out")
        ADD_TO_ME_OUT,

        @SerializedName("remove_from_me")
        REMOVE_FROM_ME,

        @SerializedName("remove_from_me_out")
        REMOVE_FROM_ME_OUT,

        @SerializedName("remove_recent")
        REMOVE_RECENT,

        @SerializedName("open_filters")
        OPEN_FILTERS,

        @SerializedName("notify_out")
        NOTIFY_OUT,

        @SerializedName("unnotify_out")
        UNNOTIFY_OUT,

        @SerializedName("dislike_out")
        DISLIKE_OUT,

        @SerializedName("make_duet_out")
        MAKE_DUET_OUT,

        @SerializedName("make_clip_out")
        MAKE_CLIP_OUT,

        @SerializedName("tap_show_all")
        TAP_SHOW_ALL,

        @SerializedName("mix_all_out")
        MIX_ALL_OUT,

        @SerializedName("play_out")
        PLAY_OUT,

        @SerializedName("pause")
        PAUSE,

        @SerializedName("pause_out")
        PAUSE_OUT,

        @SerializedName("show_same")
        SHOW_SAME,

        @SerializedName("show_same_out")
        SHOW_SAME_OUT,

        @SerializedName("listen_next")
        LISTEN_NEXT,

        @SerializedName("listen_next_out")
        LISTEN_NEXT_OUT,

        @SerializedName("add_to_playlist")
        ADD_TO_PLAYLIST,

        @SerializedName("add_to_playlist_out")
        ADD_TO_PLAYLIST_OUT,

        @SerializedName("add_sleep_out")
        ADD_SLEEP_OUT,

        @SerializedName("pause_all_out")
        PAUSE_ALL_OUT,

        @SerializedName("add_to_story")
        ADD_TO_STORY,

        @SerializedName("add_to_story_out")
        ADD_TO_STORY_OUT,

        @SerializedName("not_interested")
        NOT_INTERESTED,

        @SerializedName("not_interested_out")
        NOT_INTERESTED_OUT,

        @SerializedName("broadcast")
        BROADCAST,

        @SerializedName("broadcast_out")
        BROADCAST_OUT,

        @SerializedName("open_album")
        OPEN_ALBUM,

        @SerializedName("open_album_out")
        OPEN_ALBUM_OUT,

        @SerializedName("show_all_clips_out")
        SHOW_ALL_CLIPS_OUT,

        @SerializedName("show_all_videos_out")
        SHOW_ALL_VIDEOS_OUT,

        @SerializedName("show_all_plots_out")
        SHOW_ALL_PLOTS_OUT,

        @SerializedName("show_all_photos_out")
        SHOW_ALL_PHOTOS_OUT,

        @SerializedName("show_all_nft_out")
        SHOW_ALL_NFT_OUT,

        @SerializedName("show_all_music_out")
        SHOW_ALL_MUSIC_OUT,

        @SerializedName("show_all_longreads_out")
        SHOW_ALL_LONGREADS_OUT,

        @SerializedName("open_longread_out")
        OPEN_LONGREAD_OUT,

        @SerializedName("open_market")
        OPEN_MARKET,

        @SerializedName("open_market_out")
        OPEN_MARKET_OUT,

        @SerializedName("open_fave_out")
        OPEN_FAVE_OUT,

        @SerializedName("open_cart_out")
        OPEN_CART_OUT,

        @SerializedName("add_to_cart_out")
        ADD_TO_CART_OUT,

        @SerializedName("add_one_more_out")
        ADD_ONE_MORE_OUT,

        @SerializedName("buy_out")
        BUY_OUT,

        @SerializedName("invite_out")
        INVITE_OUT,

        @SerializedName("open_message_search_out")
        OPEN_MESSAGE_SEARCH_OUT,

        @SerializedName("open_chat_profile_out")
        OPEN_CHAT_PROFILE_OUT,

        @SerializedName("delete_message_out")
        DELETE_MESSAGE_OUT,

        @SerializedName("reply_out")
        REPLY_OUT,

        @SerializedName("copy_message_out")
        COPY_MESSAGE_OUT,

        @SerializedName("edit_message_out")
        EDIT_MESSAGE_OUT,

        /**
         * Has no comma after it because it is the last constant; a constant added after it needs a
         * comma here.
         */
        @SerializedName("set_reaction_out")
        SET_REACTION_OUT
    }

    /**
     * Holds a type tag and an optional detail object; its only tag constant has the wire name
     * "type_search_music_action", which equals the JSON key of typeSearchMusicAction.
     */
    data class TypeSearchAction(
        @SerializedName("search_action_type")
        val searchActionType: SearchActionType,

        @SerializedName("type_search_music_action")
        val typeSearchMusicAction: TypeSearchMusicAction? = null
    ) {
        /**
         * Has a single constant, so any TypeSearchAction built in Kotlin can only be tagged as a
         * music action.
         */
        enum class SearchActionType {
            @SerializedName("type_search_music_action")
            TYPE_SEARCH_MUSIC_ACTION
        }
    }

    /**
     * Describes a music action from search; actionObject defaults to null, so an action can be
     * sent without naming the track, album, playlist or person acted on.
     */
    data class TypeSearchMusicAction(
        @SerializedName("action_type")
        val actionType: ActionType,

        @SerializedName("action_object")
        val actionObject: TypeSearchMusicActionObject? = null
    ) {
        /**
         * Prefixes each action with the kind of object it acts on, track, album, playlist,
         * musician or curator; CLIP_OPEN is the only clip action.
         */
        enum class ActionType {
            @SerializedName("track_add_me")
            TRACK_ADD_ME,

            @SerializedName("track_download")
            TRACK_DOWNLOAD,

            @SerializedName("track_listen_next")
            TRACK_LISTEN_NEXT,

            @SerializedName("track_share")
            TRACK_SHARE,

            @SerializedName("album_add_me")
            ALBUM_ADD_ME,

            @SerializedName("album_download")
            ALBUM_DOWNLOAD,

            @SerializedName("album_listen_next")
            ALBUM_LISTEN_NEXT,

            @SerializedName("album_share")
            ALBUM_SHARE,

            @SerializedName("album_copy_link")
            ALBUM_COPY_LINK,

            @SerializedName("playlist_add_me")
            PLAYLIST_ADD_ME,

            @SerializedName("playlist_download")
            PLAYLIST_DOWNLOAD,

            @SerializedName("playlist_listen_next")
            PLAYLIST_LISTEN_NEXT,

            @SerializedName("playlist_share")
            PLAYLIST_SHARE,

            @SerializedName("playlist_copy_link")
            PLAYLIST_COPY_LINK,

            @SerializedName("musician_subscribe")
            MUSICIAN_SUBSCRIBE,

            @SerializedName("musician_share")
            MUSICIAN_SHARE,

            @SerializedName("curator_subscribe")
            CURATOR_SUBSCRIBE,

            @SerializedName("clip_open")
            CLIP_OPEN
        }
    }

    /**
     * Identifies the object of a music action by id and ownerId, both optional; the track code
     * follows the same raw-plus-filtered pattern as TypeSearchContextItem.
     */
    data class TypeSearchMusicActionObject(
        @SerializedName("id")
        val id: Long? = null,

        @SerializedName("owner_id")
        val ownerId: Long? = null,

        @Transient
        val trackCode: String? = null
    ) {
        @SerializedName("track_code")
        val filteredTrackCode: FilteredString

        /**
         * Runs on every construction, including construction through
         * PersistenceSerializer.deserialize and copy(), so filteredTrackCode always follows the
         * trackCode given to the constructor.
         */
        init {
            filteredTrackCode = FilteredString(listOf(LengthFilter(256)))
            filteredTrackCode.value = trackCode
        }

        /**
         * Reads and writes "id", "owner_id" and "track_code" by hand, using the raw trackCode
         * instead of the filtered field, unlike reflective Gson.
         */
        class PersistenceSerializer : JsonSerializer<TypeSearchMusicActionObject>, JsonDeserializer<TypeSearchMusicActionObject> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext?,
            ): TypeSearchMusicActionObject? {
                json as JsonObject
                // Gets each value through the optLong and optString helpers, then sends it through
                // the primary constructor and its init block.
                return TypeSearchMusicActionObject(
                    id = json.optLong("id"),
                    ownerId = json.optLong("owner_id"),
                    trackCode = json.optString("track_code")
                )
            }

            override fun serialize(
                src: TypeSearchMusicActionObject,
                typeOfSrc: Type?,
                context: JsonSerializationContext?,
            ): JsonElement {
                // Writes all three keys; addProperty stores each null field as JsonNull, so none
                // of the keys is left out.
                return JsonObject().apply {
                    addProperty("id", src.id)
                    addProperty("owner_id", src.ownerId)
                    // Writes the raw trackCode, so a value longer than the LengthFilter limit is
                    // written here without passing through that filter.
                    addProperty("track_code", src.trackCode)
                }
            }
        }
    }
}
