/*
 * Defines the JSON schema for photo-section analytics events, whose root TypePhotosItem is
 * attached to a click event through SchemeStat.TypeClick.Payload. Data nests top-down:
 * TypePhotosItem holds the owner id, the navigation screen and twelve optional sub-events. Most
 * sub-events carry a ContentType plus either an action enum or further optional leaf events. Each
 * leaf pairs a closed enum of actions with a ContentIdParam, a StringValueParam, both or neither.
 * The types hold no behaviour or shared mutable state, and the @SerializedName strings, not the
 * Kotlin names, fix the JSON keys and enum values.
 */
package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

/**
 * Declares no abstract members, only nested types, so the interface serves here purely as a
 * namespace referenced as MobileOfficialAppsConPhotosStat.X.
 */
interface MobileOfficialAppsConPhotosStat {

    /**
     * Root payload; ownerId and navScreen are required, while all twelve sub-event fields default
     * to null so a caller can pass just the ones that apply. Nothing in this type requires exactly
     * one sub-event to be set, so several or none may be non-null.
     */
    data class TypePhotosItem(
        @SerializedName("owner_id")
        val ownerId: Long,
        @SerializedName("nav_screen")
        val navScreen: MobileOfficialAppsCoreNavStat.EventScreen,
        @SerializedName("tabs_event")
        val tabsEvent: TabsEvent? = null,
        @SerializedName("picker_event")
        val pickerEvent: PickerEvent? = null,
        @SerializedName("tab_photos_event")
        val tabPhotosEvent: TabPhotosEvent? = null,
        @SerializedName("tab_albums_event")
        val tabAlbumsEvent: TabAlbumsEvent? = null,
        @SerializedName("photos_settings_event")
        val photosSettingsEvent: PhotosSettingsEvent? = null,
        @SerializedName("albums_settings_event")
        val albumsSettingsEvent: AlbumsSettingsEvent? = null,
        @SerializedName("archive_event")
        val archiveEvent: ArchiveEvent? = null,
        @SerializedName("album_details_event")
        val albumDetailsEvent: AlbumDetailsEvent? = null,
        @SerializedName("album_create_edit_event")
        val albumCreateEditEvent: AlbumCreateEditEvent? = null,
        @SerializedName("photo_viewer_event")
        val photoViewerEvent: PhotoViewerEvent? = null,
        @SerializedName("onboarding_event")
        val onboardingEvent: OnboardingEvent? = null,
        @SerializedName("photo_tags_event")
        val photoTagsEvent: PhotoTagsEvent? = null
    ) : SchemeStat.TypeClick.Payload

    /**
     * Tab switch event; both fields are required, so a tab change is always reported together with
     * a ContentType written as "album" or "photo".
     */
    data class TabsEvent(
        @SerializedName("tabs_event_type")
        val tabsEventType: TabsEventType,
        @SerializedName("content_type")
        val contentType: ContentType
    ) {
        enum class TabsEventType {
            /**
             * The only constant, so tabs_event_type is always written as "change_tab" whenever a
             * TabsEvent is present.
             */
            @SerializedName("change_tab")
            CHANGE_TAB
        }
    }

    /**
     * Groups the two picker actions under one ContentType; selection and upload are separate
     * optional children, so either, both or neither may be set.
     */
    data class PickerEvent(
        @SerializedName("content_type")
        val contentType: ContentType,
        @SerializedName("picker_selection_event")
        val pickerSelectionEvent: PickerSelectionEvent? = null,
        @SerializedName("picker_upload_event")
        val pickerUploadEvent: PickerUploadEvent? = null
    )

    /**
     * The enum value is the whole payload of this event, with no id or string parameter.
     */
    data class PickerSelectionEvent(
        @SerializedName("picker_selection_event_type")
        val pickerSelectionEventType: PickerSelectionEventType
    ) {
        enum class PickerSelectionEventType {
            @SerializedName("click_to_camera")
            CLICK_TO_CAMERA,
            @SerializedName("pick_from_gallery")
            PICK_FROM_GALLERY
        }
    }

    /**
     * The required stringValueParam nests as an object, {"string_value": ...} under
     * string_value_param, rather than as a flat string next to the event type.
     */
    data class PickerUploadEvent(
        @SerializedName("picker_upload_event_type")
        val pickerUploadEventType: PickerUploadEventType,
        @SerializedName("string_value_param")
        val stringValueParam: StringValueParam
    ) {
        enum class PickerUploadEventType {
            @SerializedName("click_to_upload")
            CLICK_TO_UPLOAD
        }
    }

    /**
     * Photos-tab event whose four optional children differ by parameters: navigation has none,
     * single-item carries a content id, multiple-items a string value, and detailed both.
     */
    data class TabPhotosEvent(
        @SerializedName("content_type")
        val contentType: ContentType,
        @SerializedName("tab_photos_navigation_event")
        val tabPhotosNavigationEvent: TabPhotosNavigationEvent? = null,
        @SerializedName("tab_photos_single_item_action_event")
        val tabPhotosSingleItemActionEvent: TabPhotosSingleItemActionEvent? = null,
        @SerializedName("tab_photos_multiple_items_action_event")
        val tabPhotosMultipleItemsActionEvent: TabPhotosMultipleItemsActionEvent? = null,
        @SerializedName("tab_photos_detailed_action_event")
        val tabPhotosDetailedActionEvent: TabPhotosDetailedActionEvent? = null
    )

    /**
     * Example: TabPhotosEvent(ContentType.PHOTO, tabPhotosNavigationEvent =
     * TabPhotosNavigationEvent(OPEN_ARCHIVE)) is written as
     * {"content_type":"photo","tab_photos_navigation_event":{"tab_photos_navigation_event_type":"open_archive"}}
     * when null fields are left out, as Gson does by default.
     */
    data class TabPhotosNavigationEvent(
        @SerializedName("tab_photos_navigation_event_type")
        val tabPhotosNavigationEventType: TabPhotosNavigationEventType
    ) {
        enum class TabPhotosNavigationEventType {
            @SerializedName("click_to_create")
            CLICK_TO_CREATE,
            @SerializedName("click_to_settings")
            CLICK_TO_SETTINGS,
            @SerializedName("open_archive")
            OPEN_ARCHIVE
        }
    }

    /**
     * Action on one item identified by ContentIdParam; for example, PIN with id 42 becomes
     * {"tab_photos_single_item_action_event_type":"pin","content_id_param":{"content_id":42}}.
     */
    data class TabPhotosSingleItemActionEvent(
        @SerializedName("tab_photos_single_item_action_event_type")
        val tabPhotosSingleItemActionEventType: TabPhotosSingleItemActionEventType,
        @SerializedName("content_id_param")
        val contentIdParam: ContentIdParam
    ) {
        enum class TabPhotosSingleItemActionEventType {
            @SerializedName("open")
            OPEN,
            @SerializedName("pin")
            PIN,
            @SerializedName("unpin")
            UNPIN,
            @SerializedName("click_to_pick")
            CLICK_TO_PICK
        }
    }

    /**
     * Bulk action with no content id field; its only parameter besides the enum is the required
     * StringValueParam.
     */
    data class TabPhotosMultipleItemsActionEvent(
        @SerializedName("tab_photos_multiple_items_action_event_type")
        val tabPhotosMultipleItemsActionEventType: TabPhotosMultipleItemsActionEventType,
        @SerializedName("string_value_param")
        val stringValueParam: StringValueParam
    ) {
        enum class TabPhotosMultipleItemsActionEventType {
            @SerializedName("download")
            DOWNLOAD,
            @SerializedName("delete")
            DELETE,
            @SerializedName("archivate")
            ARCHIVATE,
            @SerializedName("click_to_share")
            CLICK_TO_SHARE,
            @SerializedName("move_to_album")
            MOVE_TO_ALBUM
        }
    }

    /**
     * Both the content id and the string value are non-null constructor parameters, so neither can
     * be omitted when building this event in Kotlin.
     */
    data class TabPhotosDetailedActionEvent(
        @SerializedName("tab_photos_detailed_action_event_type")
        val tabPhotosDetailedActionEventType: TabPhotosDetailedActionEventType,
        @SerializedName("content_id_param")
        val contentIdParam: ContentIdParam,
        @SerializedName("string_value_param")
        val stringValueParam: StringValueParam
    ) {
        enum class TabPhotosDetailedActionEventType {
            @SerializedName("longtap")
            LONGTAP,
            @SerializedName("go_to_album")
            GO_TO_ALBUM
        }
    }

    /**
     * Albums-tab event; unlike TabPhotosEvent it has only navigation and single-item children,
     * with no multiple-items or detailed variant.
     */
    data class TabAlbumsEvent(
        @SerializedName("content_type")
        val contentType: ContentType,
        @SerializedName("tab_albums_navigation_event")
        val tabAlbumsNavigationEvent: TabAlbumsNavigationEvent? = null,
        @SerializedName("tab_albums_single_item_action_event")
        val tabAlbumsSingleItemActionEvent: TabAlbumsSingleItemActionEvent? = null
    )

    /**
     * Its two wire strings match the first two of TabPhotosNavigationEventType, but it is a
     * separate enum, so in the JSON the two are told apart only by their enclosing key.
     */
    data class TabAlbumsNavigationEvent(
        @SerializedName("tab_albums_navigation_event_type")
        val tabAlbumsNavigationEventType: TabAlbumsNavigationEventType
    ) {
        enum class TabAlbumsNavigationEventType {
            @SerializedName("click_to_create")
            CLICK_TO_CREATE,
            @SerializedName("click_to_settings")
            CLICK_TO_SETTINGS
        }
    }

    /**
     * LONGTAP, EDIT, CLICK_TO_SHARE, DOWNLOAD and DELETE all share this one shape, so nothing
     * beyond the enum and the content id is recorded for any of them.
     */
    data class TabAlbumsSingleItemActionEvent(
        @SerializedName("tab_albums_single_item_action_event_type")
        val tabAlbumsSingleItemActionEventType: TabAlbumsSingleItemActionEventType,
        @SerializedName("content_id_param")
        val contentIdParam: ContentIdParam
    ) {
        enum class TabAlbumsSingleItemActionEventType {
            @SerializedName("open")
            OPEN,
            @SerializedName("longtap")
            LONGTAP,
            @SerializedName("edit")
            EDIT,
            @SerializedName("click_to_share")
            CLICK_TO_SHARE,
            @SerializedName("download")
            DOWNLOAD,
            @SerializedName("delete")
            DELETE
        }
    }

    /**
     * Flat leaf placed directly on TypePhotosItem: the action enum, ContentType and
     * StringValueParam are all required and sit under photos_settings_event with no nested child.
     */
    data class PhotosSettingsEvent(
        @SerializedName("photos_settings_event_type")
        val photosSettingsEventType: PhotosSettingsEventType,
        @SerializedName("content_type")
        val contentType: ContentType,
        @SerializedName("string_value_param")
        val stringValueParam: StringValueParam
    ) {
        enum class PhotosSettingsEventType {
            @SerializedName("album_on")
            ALBUM_ON,
            @SerializedName("album_off")
            ALBUM_OFF,
            @SerializedName("go_to_album")
            GO_TO_ALBUM
        }
    }

    /**
     * Same flat, all-required shape as PhotosSettingsEvent, but with its own enum of actions.
     */
    data class AlbumsSettingsEvent(
        @SerializedName("albums_settings_event_type")
        val albumsSettingsEventType: AlbumsSettingsEventType,
        @SerializedName("content_type")
        val contentType: ContentType,
        @SerializedName("string_value_param")
        val stringValueParam: StringValueParam
    ) {
        enum class AlbumsSettingsEventType {
            @SerializedName("delete")
            DELETE,
            @SerializedName("change_order")
            CHANGE_ORDER
        }
    }

    /**
     * Splits archive actions by parameters the way TabPhotosEvent does: single-item uses a content
     * id, multiple-items a string value, detailed both; there is no navigation child.
     */
    data class ArchiveEvent(
        @SerializedName("content_type")
        val contentType: ContentType,
        @SerializedName("archive_single_item_action_event")
        val archiveSingleItemActionEvent: ArchiveSingleItemActionEvent? = null,
        @SerializedName("archive_multiple_items_action_event")
        val archiveMultipleItemsActionEvent: ArchiveMultipleItemsActionEvent? = null,
        @SerializedName("archive_detailed_action_event")
        val archiveDetailedActionEvent: ArchiveDetailedActionEvent? = null
    )

    /**
     * Action on one archived item, identified by its required ContentIdParam.
     */
    data class ArchiveSingleItemActionEvent(
        @SerializedName("archive_single_item_action_event_type")
        val archiveSingleItemActionEventType: ArchiveSingleItemActionEventType,
        @SerializedName("content_id_param")
        val contentIdParam: ContentIdParam
    ) {
        enum class ArchiveSingleItemActionEventType {
            @SerializedName("open")
            OPEN,
            @SerializedName("longtap")
            LONGTAP,
            @SerializedName("click_to_pick")
            CLICK_TO_PICK
        }
    }

    /**
     * CLICK_TO_RETURN_FROM_ARCHIVE here and RETURN_FROM_ARCHIVE in ArchiveDetailedActionEventType
     * have different wire strings and different enclosing keys.
     */
    data class ArchiveMultipleItemsActionEvent(
        @SerializedName("archive_multiple_items_action_event_type")
        val archiveMultipleItemsActionEventType: ArchiveMultipleItemsActionEventType,
        @SerializedName("string_value_param")
        val stringValueParam: StringValueParam
    ) {
        enum class ArchiveMultipleItemsActionEventType {
            @SerializedName("download")
            DOWNLOAD,
            @SerializedName("delete")
            DELETE,
            @SerializedName("click_to_return_from_archive")
            CLICK_TO_RETURN_FROM_ARCHIVE
        }
    }

    data class ArchiveDetailedActionEvent(
        @SerializedName("archive_detailed_action_event_type")
        val archiveDetailedActionEventType: ArchiveDetailedActionEventType,
        @SerializedName("content_id_param")
        val contentIdParam: ContentIdParam,
        @SerializedName("string_value_param")
        val stringValueParam: StringValueParam
    ) {
        /**
         * The only constant, so this event always writes "return_from_archive" along with its id
         * and string value.
         */
        enum class ArchiveDetailedActionEventType {
            @SerializedName("return_from_archive")
            RETURN_FROM_ARCHIVE
        }
    }

    /**
     * Album-details event with four optional children: album-level and single-photo actions carry
     * a content id, multiple-photos a string value, and detailed both.
     */
    data class AlbumDetailsEvent(
        @SerializedName("content_type")
        val contentType: ContentType,
        @SerializedName("album_details_album_action_event")
        val albumDetailsAlbumActionEvent: AlbumDetailsAlbumActionEvent? = null,
        @SerializedName("album_details_single_photo_action_event")
        val albumDetailsSinglePhotoActionEvent: AlbumDetailsSinglePhotoActionEvent? = null,
        @SerializedName("album_details_multiple_photos_action_event")
        val albumDetailsMultiplePhotosActionEvent: AlbumDetailsMultiplePhotosActionEvent? = null,
        @SerializedName("album_details_detailed_action_event")
        val albumDetailsDetailedActionEvent: AlbumDetailsDetailedActionEvent? = null
    )

    /**
     * Eight album-level actions, each tied to a ContentIdParam; CLICK_TO_PICK also exists in the
     * single-photo enum below, so only the enclosing key shows which level produced it.
     */
    data class AlbumDetailsAlbumActionEvent(
        @SerializedName("album_details_album_action_event_type")
        val albumDetailsAlbumActionEventType: AlbumDetailsAlbumActionEventType,
        @SerializedName("content_id_param")
        val contentIdParam: ContentIdParam
    ) {
        enum class AlbumDetailsAlbumActionEventType {
            @SerializedName("click_to_create")
            CLICK_TO_CREATE,
            @SerializedName("click_to_dots")
            CLICK_TO_DOTS,
            @SerializedName("edit")
            EDIT,
            @SerializedName("click_to_share")
            CLICK_TO_SHARE,
            @SerializedName("sort_photo")
            SORT_PHOTO,
            @SerializedName("download")
            DOWNLOAD,
            @SerializedName("delete")
            DELETE,
            @SerializedName("click_to_pick")
            CLICK_TO_PICK
        }
    }

    /**
     * Per-photo action keyed by ContentIdParam; only OPEN and CLICK_TO_PICK exist at this level.
     */
    data class AlbumDetailsSinglePhotoActionEvent(
        @SerializedName("album_details_single_photo_action_event_type")
        val albumDetailsSinglePhotoActionEventType: AlbumDetailsSinglePhotoActionEventType,
        @SerializedName("content_id_param")
        val contentIdParam: ContentIdParam
    ) {
        enum class AlbumDetailsSinglePhotoActionEventType {
            @SerializedName("open")
            OPEN,
            @SerializedName("click_to_pick")
            CLICK_TO_PICK
        }
    }

    /**
     * Its five constants and wire strings equal those of TabPhotosMultipleItemsActionEventType,
     * but the two enums are distinct types and one cannot be passed where the other is expected.
     */
    data class AlbumDetailsMultiplePhotosActionEvent(
        @SerializedName("album_details_multiple_photos_action_event_type")
        val albumDetailsMultiplePhotosActionEventType: AlbumDetailsMultiplePhotosActionEventType,
        @SerializedName("string_value_param")
        val stringValueParam: StringValueParam
    ) {
        enum class AlbumDetailsMultiplePhotosActionEventType {
            @SerializedName("download")
            DOWNLOAD,
            @SerializedName("delete")
            DELETE,
            @SerializedName("archivate")
            ARCHIVATE,
            @SerializedName("click_to_share")
            CLICK_TO_SHARE,
            @SerializedName("move_to_album")
            MOVE_TO_ALBUM
        }
    }

    data class AlbumDetailsDetailedActionEvent(
        @SerializedName("album_details_detailed_action_event_type")
        val albumDetailsDetailedActionEventType: AlbumDetailsDetailedActionEventType,
        @SerializedName("content_id_param")
        val contentIdParam: ContentIdParam,
        @SerializedName("string_value_param")
        val stringValueParam: StringValueParam
    ) {
        /**
         * The only constant, so this event always writes "longtap" together with its required id
         * and string value.
         */
        enum class AlbumDetailsDetailedActionEventType {
            @SerializedName("longtap")
            LONGTAP
        }
    }

    /**
     * Groups create and edit actions under one ContentType; only the edit child carries a content
     * id, because AlbumEditEvent requires ContentIdParam and AlbumCreateEvent has none.
     */
    data class AlbumCreateEditEvent(
        @SerializedName("content_type")
        val contentType: ContentType,
        @SerializedName("album_create_event")
        val albumCreateEvent: AlbumCreateEvent? = null,
        @SerializedName("album_edit_event")
        val albumEditEvent: AlbumEditEvent? = null
    )

    /**
     * Creation-flow actions recorded with no parameter beyond the enum value.
     */
    data class AlbumCreateEvent(
        @SerializedName("album_create_event_type")
        val albumCreateEventType: AlbumCreateEventType
    ) {
        enum class AlbumCreateEventType {
            @SerializedName("create_album")
            CREATE_ALBUM,
            @SerializedName("click_to_view_privacy")
            CLICK_TO_VIEW_PRIVACY,
            @SerializedName("click_to_comment_privacy")
            CLICK_TO_COMMENT_PRIVACY
        }
    }

    /**
     * Edit-flow action identified by a required ContentIdParam.
     */
    data class AlbumEditEvent(
        @SerializedName("album_edit_event_type")
        val albumEditEventType: AlbumEditEventType,
        @SerializedName("content_id_param")
        val contentIdParam: ContentIdParam
    ) {
        enum class AlbumEditEventType {
            @SerializedName("edit")
            EDIT,
            @SerializedName("delete")
            DELETE
        }
    }

    /**
     * Viewer event whose common-info child carries a content id and whose detailed-info child
     * carries a string value.
     */
    data class PhotoViewerEvent(
        @SerializedName("content_type")
        val contentType: ContentType,
        @SerializedName("photo_viewer_common_info_event")
        val photoViewerCommonInfoEvent: PhotoViewerCommonInfoEvent? = null,
        @SerializedName("photo_viewer_detailed_info_event")
        val photoViewerDetailedInfoEvent: PhotoViewerDetailedInfoEvent? = null
    )

    /**
     * All eight viewer actions write the event type plus {"content_id": ...} under
     * content_id_param and nothing else.
     */
    data class PhotoViewerCommonInfoEvent(
        @SerializedName("photo_viewer_common_info_event_type")
        val photoViewerCommonInfoEventType: PhotoViewerCommonInfoEventType,
        @SerializedName("content_id_param")
        val contentIdParam: ContentIdParam
    ) {
        enum class PhotoViewerCommonInfoEventType {
            @SerializedName("click_to_dots")
            CLICK_TO_DOTS,
            @SerializedName("edit")
            EDIT,
            @SerializedName("attach_good")
            ATTACH_GOOD,
            @SerializedName("attach_service")
            ATTACH_SERVICE,
            @SerializedName("set_profile_photo")
            SET_PROFILE_PHOTO,
            @SerializedName("download")
            DOWNLOAD,
            @SerializedName("add_to_saved")
            ADD_TO_SAVED,
            @SerializedName("claim")
            CLAIM
        }
    }

    /**
     * Viewer actions recorded with a required StringValueParam instead of a content id.
     */
    data class PhotoViewerDetailedInfoEvent(
        @SerializedName("photo_viewer_detailed_info_event_type")
        val photoViewerDetailedInfoEventType: PhotoViewerDetailedInfoEventType,
        @SerializedName("string_value_param")
        val stringValueParam: StringValueParam
    ) {
        enum class PhotoViewerDetailedInfoEventType {
            @SerializedName("go_to_album")
            GO_TO_ALBUM,
            @SerializedName("copy_link")
            COPY_LINK,
            @SerializedName("delete")
            DELETE
        }
    }

    /**
     * Leaf placed directly on TypePhotosItem with no ContentType; it is the one leaf here whose
     * StringValueParam is optional, so it may be built with only the enum.
     */
    data class OnboardingEvent(
        @SerializedName("onboarding_event_type")
        val onboardingEventType: OnboardingEventType,
        @SerializedName("string_value_param")
        val stringValueParam: StringValueParam? = null
    ) {
        enum class OnboardingEventType {
            @SerializedName("click_to_onboarding")
            CLICK_TO_ONBOARDING,
            @SerializedName("hide_onboarding")
            HIDE_ONBOARDING,
            @SerializedName("click_to_question")
            CLICK_TO_QUESTION,
            @SerializedName("open_card")
            OPEN_CARD,
            @SerializedName("next_card")
            NEXT_CARD
        }
    }

    /**
     * Unlike the other grouping events it has no ContentType field, and both children are
     * optional, so an instance with neither set can be built.
     */
    data class PhotoTagsEvent(
        @SerializedName("photo_tags_common_event")
        val photoTagsCommonEvent: PhotoTagsCommonEvent? = null,
        @SerializedName("photo_tags_detailed_event")
        val photoTagsDetailedEvent: PhotoTagsDetailedEvent? = null
    )

    /**
     * Tag-level actions recorded with no parameter beyond the enum value.
     */
    data class PhotoTagsCommonEvent(
        @SerializedName("photo_tags_common_event_type")
        val photoTagsCommonEventType: PhotoTagsCommonEventType
    ) {
        enum class PhotoTagsCommonEventType {
            @SerializedName("click_to_recognized_photos")
            CLICK_TO_RECOGNIZED_PHOTOS,
            @SerializedName("click_to_dots")
            CLICK_TO_DOTS,
            @SerializedName("decline_all_tags")
            DECLINE_ALL_TAGS,
            @SerializedName("accept_all_tags")
            ACCEPT_ALL_TAGS
        }
    }

    /**
     * Carries its own required ContentType and ContentIdParam, while the PhotoTagsEvent wrapping
     * it has neither.
     */
    data class PhotoTagsDetailedEvent(
        @SerializedName("photo_tags_detailed_event_type")
        val photoTagsDetailedEventType: PhotoTagsDetailedEventType,
        @SerializedName("content_type")
        val contentType: ContentType,
        @SerializedName("content_id_param")
        val contentIdParam: ContentIdParam
    ) {
        enum class PhotoTagsDetailedEventType {
            @SerializedName("open")
            OPEN
        }
    }

    enum class ContentType {
        @SerializedName("album")
        ALBUM,
        @SerializedName("photo")
        PHOTO
    }

    /**
     * Wraps a Long under content_id, so the value is always written as a nested object, for
     * example {"content_id_param":{"content_id":7}}, never as a bare number.
     */
    data class ContentIdParam(
        @SerializedName("content_id")
        val contentId: Long
    )

    /**
     * Wraps a String under string_value; nothing here limits its length or format, so its meaning
     * depends on the event that holds it.
     */
    data class StringValueParam(
        @SerializedName("string_value")
        val stringValue: String
    )
}
