/*
 * Defines the JSON shape of statistics records sent from the posting screen, as Gson-mapped Kotlin
 * data classes and enums. TypePostingItem is the root record. It holds a required screen value,
 * optional post and owner ids, and one nullable slot for each kind of event, and it is typed as
 * SchemeStat.TypeClick.Payload so it can go wherever that payload is expected. Each event class
 * pairs a nullable type enum with optional details, and AttachmentInfo and PosterInfo are detail
 * records nested inside some of those events. Every @SerializedName string sets the JSON key or
 * enum value, so Kotlin names can change without changing the output, but editing a string changes
 * what is written and read.
 */
package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

/**
 * Has no members of its own and only groups the nested classes. Kotlin makes these static nested
 * types, so they are built without any instance of the interface, e.g.
 * MobileOfficialAppsConPostingStat.MentionEvent(...).
 */
interface MobileOfficialAppsConPostingStat {

    /**
     * Records which attachment-related control was tapped. Its only field defaults to null, so
     * ClickAttachmentEvent() is valid; with Gson's default of skipping null fields, it is written
     * as an empty object.
     */
    data class ClickAttachmentEvent(
        @SerializedName("click_attachment_event_type")
        val clickAttachmentEventType: ClickAttachmentEventType? = null
    ) {
        enum class ClickAttachmentEventType {

            @SerializedName("open_gallery")
            OPEN_GALLERY,

            @SerializedName("change_directory")
            CHANGE_DIRECTORY,

            @SerializedName("select_photo")
            SELECT_PHOTO,

            @SerializedName("select_video")
            SELECT_VIDEO,

            @SerializedName("open_camera_from_gallery")
            OPEN_CAMERA_FROM_GALLERY,

            @SerializedName("make_photo_from_gallery")
            MAKE_PHOTO_FROM_GALLERY,

            @SerializedName("make_video_from_gallery")
            MAKE_VIDEO_FROM_GALLERY,

            @SerializedName("open_music")
            OPEN_MUSIC,

            @SerializedName("open_my_photo")
            OPEN_MY_PHOTO,

            @SerializedName("open_album")
            OPEN_ALBUM,

            @SerializedName("open_marks_all")
            OPEN_MARKS_ALL,

            @SerializedName("open_my_video")
            OPEN_MY_VIDEO,

            @SerializedName("open_playlists")
            OPEN_PLAYLISTS,

            @SerializedName("open_doc")
            OPEN_DOC,

            @SerializedName("open_poll")
            OPEN_POLL,

            @SerializedName("open_product")
            OPEN_PRODUCT,

            @SerializedName("open_place")
            OPEN_PLACE,

            @SerializedName("select_photo_card")
            SELECT_PHOTO_CARD,

            @SerializedName("open_service")
            OPEN_SERVICE,

            @SerializedName("selection_mode_profile")
            SELECTION_MODE_PROFILE,

            @SerializedName("selection_mode_community")
            SELECTION_MODE_COMMUNITY,

            @SerializedName("click_to_article")
            CLICK_TO_ARTICLE,

            @SerializedName("select_video_card")
            SELECT_VIDEO_CARD
        }
    }

    data class SettingsEvent(
        @SerializedName("settings_event_type")
        val settingsEventType: SettingsEventType? = null,
        @SerializedName("copyright_url")
        val copyrightUrl: String? = null,
        @SerializedName("postponed_time")
        val postponedTime: Long? = null
    ) {
        /**
         * Gson maps these constants by their names, not by ordinal, so as far as the JSON goes a
         * new value can be inserted anywhere in the list without changing existing output.
         */
        enum class SettingsEventType {

            @SerializedName("select_author")
            SELECT_AUTHOR,

            @SerializedName("change_author")
            CHANGE_AUTHOR,

            @SerializedName("change_privacy")
            CHANGE_PRIVACY,

            @SerializedName("select_postponed")
            SELECT_POSTPONED,

            @SerializedName("change_postponed")
            CHANGE_POSTPONED,

            @SerializedName("select_subjects")
            SELECT_SUBJECTS,

            @SerializedName("change_subjects")
            CHANGE_SUBJECTS,

            @SerializedName("open_settings")
            OPEN_SETTINGS,

            @SerializedName("create_copyright")
            CREATE_COPYRIGHT,

            @SerializedName("attach_copyright")
            ATTACH_COPYRIGHT,

            @SerializedName("turn_on_notifications")
            TURN_ON_NOTIFICATIONS,

            @SerializedName("turn_off_notifications")
            TURN_OFF_NOTIFICATIONS,

            @SerializedName("ad_turn_on")
            AD_TURN_ON,

            @SerializedName("ad_turn_off")
            AD_TURN_OFF,

            @SerializedName("show_dons_only")
            SHOW_DONS_ONLY,

            @SerializedName("show_all")
            SHOW_ALL,

            @SerializedName("dons_post_lifetime_change")
            DONS_POST_LIFETIME_CHANGE,

            @SerializedName("click_to_advertising_mark")
            CLICK_TO_ADVERTISING_MARK
        }
    }

    /**
     * Pairs an attachment action with the items it concerns. With Gson's defaults, a null
     * attachmentsInfo is left out of the JSON, while an empty list is written as []. A reader can
     * therefore tell "not sent" apart from "no items".
     */
    data class AddAttachmentEvent(
        @SerializedName("add_attachment_event_type")
        val addAttachmentEventType: AddAttachmentEventType? = null,
        @SerializedName("attachments_info")
        val attachmentsInfo: List<AttachmentInfo>? = null
    ) {
        /**
         * DELETE_ATTACH is the only removal value here; every other constant names a kind of item
         * being attached.
         */
        enum class AddAttachmentEventType {

            @SerializedName("delete_attach")
            DELETE_ATTACH,

            @SerializedName("attach_photo")
            ATTACH_PHOTO,

            @SerializedName("attach_video")
            ATTACH_VIDEO,

            @SerializedName("attach_music")
            ATTACH_MUSIC,

            @SerializedName("attach_my_photo")
            ATTACH_MY_PHOTO,

            @SerializedName("attach_my_video")
            ATTACH_MY_VIDEO,

            @SerializedName("attach_playlists")
            ATTACH_PLAYLISTS,

            @SerializedName("attach_doc")
            ATTACH_DOC,

            @SerializedName("attach_poll")
            ATTACH_POLL,

            @SerializedName("attach_product")
            ATTACH_PRODUCT,

            @SerializedName("attach_album")
            ATTACH_ALBUM,

            @SerializedName("attach_article")
            ATTACH_ARTICLE,

            @SerializedName("attach_place")
            ATTACH_PLACE,

            @SerializedName("attach_link")
            ATTACH_LINK,

            @SerializedName("attach_stereo_room")
            ATTACH_STEREO_ROOM
        }
    }

    /**
     * Identifies one attachment by its type, owner id and item id. These three properties have no
     * defaults, so every constructor call must supply them, while attachmentsStringValue may be
     * left null. AddAttachmentEvent and PrimaryModeEvent both use this record in their lists.
     */
    data class AttachmentInfo(
        @SerializedName("attachment_type")
        val attachmentType: AttachmentType,
        @SerializedName("attachment_owner_id")
        val attachmentOwnerId: Long,
        @SerializedName("attachment_item_id")
        val attachmentItemId: Long,
        @SerializedName("attachments_string_value")
        val attachmentsStringValue: String? = null
    ) {
        /**
         * This set differs from AddAttachmentEventType. It has values such as GROUP, MASK and
         * TEXTLIVE with no ATTACH_ counterpart, and it has no MUSIC to match ATTACH_MUSIC. The two
         * enums therefore cannot be converted into each other by stripping or adding a prefix.
         */
        enum class AttachmentType {
            @SerializedName("geo_place")
            GEO_PLACE,

            @SerializedName("photos_list")
            PHOTOS_LIST,

            @SerializedName("group")
            GROUP,

            @SerializedName("posted_photo")
            POSTED_PHOTO,

            @SerializedName("goods")
            GOODS,

            @SerializedName("mask")
            MASK,

            @SerializedName("video_playlist")
            VIDEO_PLAYLIST,

            @SerializedName("video")
            VIDEO,

            @SerializedName("textpost_publish")
            TEXTPOST_PUBLISH,

            @SerializedName("textpost")
            TEXTPOST,

            @SerializedName("textlive")
            TEXTLIVE,

            @SerializedName("situational_theme")
            SITUATIONAL_THEME,

            @SerializedName("pretty_cards")
            PRETTY_CARDS,

            @SerializedName("poll")
            POLL,

            @SerializedName("podcast")
            PODCAST,

            @SerializedName("photo")
            PHOTO,

            @SerializedName("page")
            PAGE,

            @SerializedName("note")
            NOTE,

            @SerializedName("narrative")
            NARRATIVE,

            @SerializedName("market_album")
            MARKET_ALBUM,

            @SerializedName("market")
            MARKET,

            @SerializedName("link")
            LINK,

            @SerializedName("graffiti")
            GRAFFITI,

            @SerializedName("geo")
            GEO,

            @SerializedName("donut_link")
            DONUT_LINK,

            @SerializedName("doc")
            DOC,

            @SerializedName("curator")
            CURATOR,

            @SerializedName("audio_playlist")
            AUDIO_PLAYLIST,

            @SerializedName("audio")
            AUDIO,

            @SerializedName("artist")
            ARTIST,

            @SerializedName("article")
            ARTICLE,

            @SerializedName("album")
            ALBUM,

            @SerializedName("stereo_room")
            STEREO_ROOM,
        }
    }

    /**
     * Entry, exit and navigation taps on the posting screen, carried in
     * TypePostingItem.navigationEvent.
     */
    data class NavigationEvent(
        @SerializedName("navigation_event_type")
        val navigationEventType: NavigationEventType? = null
    ) {
        /**
         * Several pairs differ only by an _ICON suffix, for example CLICK_TO_STORY and
         * CLICK_TO_STORY_ICON. They are separate constants with separate JSON strings, so choosing
         * one over the other changes what is sent.
         */
        enum class NavigationEventType {

            @SerializedName("open")
            OPEN,

            @SerializedName("close")
            CLOSE,

            @SerializedName("click_to_story_icon")
            CLICK_TO_STORY_ICON,

            @SerializedName("click_to_clip_icon")
            CLICK_TO_CLIP_ICON,

            @SerializedName("click_to_live_icon")
            CLICK_TO_LIVE_ICON,

            @SerializedName("click_to_gallery_icon")
            CLICK_TO_GALLERY_ICON,

            @SerializedName("open_posting_from_plus")
            OPEN_POSTING_FROM_PLUS,

            @SerializedName("close_posting_from_plus")
            CLOSE_POSTING_FROM_PLUS,

            @SerializedName("click_to_plus")
            CLICK_TO_PLUS,

            @SerializedName("click_to_more")
            CLICK_TO_MORE,

            @SerializedName("click_to_textlive")
            CLICK_TO_TEXTLIVE,

            @SerializedName("click_to_live")
            CLICK_TO_LIVE,

            @SerializedName("click_to_gallery")
            CLICK_TO_GALLERY,

            @SerializedName("click_to_story")
            CLICK_TO_STORY,

            @SerializedName("click_to_clip")
            CLICK_TO_CLIP,

            @SerializedName("edit_published_post")
            EDIT_PUBLISHED_POST,

            @SerializedName("edit_postponed_post")
            EDIT_POSTPONED_POST,

            @SerializedName("click_to_video")
            CLICK_TO_VIDEO,

            @SerializedName("click_to_video_icon")
            CLICK_TO_VIDEO_ICON
        }
    }

    /**
     * A best-friends list action. Only the action type is carried; no ids of the friends or chats
     * involved are part of this record.
     */
    data class BestFriendEvent(
        @SerializedName("best_friend_event_type")
        val bestFriendEventType: BestFriendEventType? = null
    ) {
        /**
         * Covers choosing from search, saving and editing the list, popup choices, and lock and
         * entry-point taps. The wire strings must stay exactly as written, because Gson matches
         * them character for character when reading.
         */
        enum class BestFriendEventType {

            @SerializedName("select_friend_from_search")
            SELECT_FRIEND_FROM_SEARCH,

            @SerializedName("select_chat_from_search")
            SELECT_CHAT_FROM_SEARCH,

            @SerializedName("select_best_freinds")
            SELECT_BEST_FREINDS,

            @SerializedName("save_best_friends_list")
            SAVE_BEST_FRIENDS_LIST,

            @SerializedName("more_chats")
            MORE_CHATS,

            @SerializedName("edit_best_friends_from_popup")
            EDIT_BEST_FRIENDS_FROM_POPUP,

            @SerializedName("edit_best_friends")
            EDIT_BEST_FRIENDS,

            @SerializedName("create_post_from_popup_friends")
            CREATE_POST_FROM_POPUP_FRIENDS,

            @SerializedName("create_post_from_popup_best")
            CREATE_POST_FROM_POPUP_BEST,

            @SerializedName("click_to_lock_friends")
            CLICK_TO_LOCK_FRIENDS,

            @SerializedName("click_to_lock_best_friends")
            CLICK_TO_LOCK_BEST_FRIENDS,

            @SerializedName("click_to_best_friends_entrypoint")
            CLICK_TO_BEST_FRIENDS_ENTRYPOINT,

            @SerializedName("clear")
            CLEAR,

            @SerializedName("add_friends_from_chat")
            ADD_FRIENDS_FROM_CHAT,

            @SerializedName("update_popup_save")
            UPDATE_POPUP_SAVE,

            @SerializedName("update_popup_cancel")
            UPDATE_POPUP_CANCEL
        }
    }

    /**
     * Records the layout mode and attachment reordering. Gson writes a list in its iteration
     * order, so with CHANGE_ATTACH_ORDER the order of attachmentsInfo is the order that goes into
     * the JSON. No type value here requires the list to be present.
     */
    data class PrimaryModeEvent(
        @SerializedName("primary_mode_event_type")
        val primaryModeEventType: PrimaryModeEventType? = null,
        @SerializedName("attachments_info")
        val attachmentsInfo: List<AttachmentInfo>? = null
    ) {
        enum class PrimaryModeEventType {

            @SerializedName("grid_mode")
            GRID_MODE,

            @SerializedName("carousel_mode")
            CAROUSEL_MODE,

            @SerializedName("change_attach_order")
            CHANGE_ATTACH_ORDER
        }
    }

    /**
     * A poster background event. posterInfo is optional and independent of posterEventType; any
     * combination, including both null, is allowed by the types.
     */
    data class PosterEvent(
        @SerializedName("poster_event_type")
        val posterEventType: PosterEventType? = null,

        @SerializedName("poster_info")
        val posterInfo: PosterInfo? = null

    ) {
        /**
         * Kotlin accepts the trailing comma after the last constant, so new values can be appended
         * after it without touching the existing line.
         */
        enum class PosterEventType {
            @SerializedName("open_poster")
            OPEN_POSTER,

            @SerializedName("close_poster")
            CLOSE_POSTER,

            @SerializedName("select_background")
            SELECT_BACKGROUND,

            @SerializedName("open_poster_custom")
            OPEN_POSTER_CUSTOM,

            @SerializedName("add_custom_background")
            ADD_CUSTOM_BACKGROUND,

            @SerializedName("select_custom_background")
            SELECT_CUSTOM_BACKGROUND,

            @SerializedName("save_custom_background")
            SAVE_CUSTOM_BACKGROUND,
        }
    }

    /**
     * backgroundId is a non-null Int with no default, so it must be passed when constructing,
     * while backgroundOwnerId may be omitted. The owner id is a Long, like the other owner ids in
     * this file.
     */
    data class PosterInfo(
        /** Идентификатор фона */
        @SerializedName("background_id")
        val backgroundId: Int,
        /** Идентификатор владельца фона */
        @SerializedName("background_owner_id")
        val backgroundOwnerId: Long? = null
    )

    /**
     * A mention event with a single type, CLICK_TO_MENTION_SUGGEST. mentionUserId is independent
     * of that type and may be null.
     */
    data class MentionEvent(
        @SerializedName("mention_event_type")
        val mentionEventType: MentionEventType? = null,
        @SerializedName("mention_user_id")
        val mentionUserId: Long? = null
    ) {
        /**
         * Only one constant exists. A string other than "click_to_mention_suggest" therefore reads
         * back as a null mentionEventType.
         */
        enum class MentionEventType {
            @SerializedName("click_to_mention_suggest")
            CLICK_TO_MENTION_SUGGEST,
        }
    }

    /**
     * navScreen is the only property without a default, so TypePostingItem(navScreen = screen) is
     * the smallest instance that compiles. Nothing here enforces a single event per record:
     * several event slots may be filled together, or all left null. As a data class, equals,
     * hashCode and copy cover all eleven constructor properties.
     */
    data class TypePostingItem(
        @SerializedName("nav_screen")
        val navScreen: MobileOfficialAppsCoreNavStat.EventScreen,
        @SerializedName("navigation_event")
        val navigationEvent: NavigationEvent? = null,
        @SerializedName("click_attachment_event")
        val clickAttachmentEvent: ClickAttachmentEvent? = null,
        @SerializedName("add_attachment_event")
        val addAttachmentEvent: AddAttachmentEvent? = null,
        @SerializedName("settings_event")
        val settingsEvent: SettingsEvent? = null,
        @SerializedName("mention_event")
        val mentionEvent: MentionEvent? = null,
        @SerializedName("poster_event")
        val posterEvent: PosterEvent? = null,
        @SerializedName("best_friend_event")
        val bestFriendEvent: BestFriendEvent? = null,
        @SerializedName("primary_mode_event")
        val primaryModeEvent: PrimaryModeEvent? = null,
        @SerializedName("post_id")
        val postId: Int? = null,
        @SerializedName("owner_id")
        val ownerId: Long? = null
    ) : SchemeStat.TypeClick.Payload
}
