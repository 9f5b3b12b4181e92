/*
 * Gson-mapped data classes that describe clip-related statistics events. Each field and enum
 * constant carries a @SerializedName, so the JSON uses those snake_case keys and values rather
 * than the Kotlin names. Many classes implement Payload marker interfaces, from SchemeStat or from
 * the two wrapper classes here, which limits where they can be attached. TypeMotivationItem and
 * TypeClipEditorItem can only be built through their companion create methods, which set a type
 * tag from the payload's runtime class and put the payload in the matching field.
 * ClipsCreateContext is shared as an optional field by the template, creation-screen, publish,
 * music-catalog, editor and navigation items.
 */
package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

/**
 * Has no members of its own and only groups the nested event classes, so each is referenced as
 * MobileOfficialAppsClipsStat.TypeX.
 */
interface MobileOfficialAppsClipsStat {
    /**
     * View payload with a single required celebrityName, so Gson always writes the celebrity_name
     * key for it.
     */
    data class TypeClipsDeepfakeTemplatesView(
        @SerializedName("celebrity_name") val celebrityName: String
    ) : SchemeStat.TypeView.Payload

    /**
     * Undo or redo in the clip editor; to be sent it goes through TypeClipEditorItem.create, which
     * tags it TYPE_UNDO_REDO. eventSubtype defaults to null, so a plain undo without a subtype can
     * be recorded.
     */
    data class TypeUndoRedo(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("event_subtype") val eventSubtype: EventSubtype? = null
    ) : TypeClipEditorItem.Payload {
        /**
         * Only the annotation values "undo" and "redo" reach the JSON, so renaming a constant
         * keeps the output the same, while changing an annotation changes the reported value.
         */
        enum class EventType {
            @SerializedName("undo") UNDO,
            @SerializedName("redo") REDO,
        }

        /**
         * Says which edit operation was undone or redone, for example ADD_MUSIC is sent as
         * "add_music". Existing wire values must stay unchanged for the counts to line up with
         * earlier data.
         */
        enum class EventSubtype {
            @SerializedName("text") TEXT,
            @SerializedName("sticker") STICKER,
            @SerializedName("add_music") ADD_MUSIC,
            @SerializedName("remove_music") REMOVE_MUSIC,
            @SerializedName("edit_music") EDIT_MUSIC,
            @SerializedName("mute") MUTE,
            @SerializedName("add_fragment") ADD_FRAGMENT,
            @SerializedName("remove_fragment") REMOVE_FRAGMENT,
            @SerializedName("change_music") CHANGE_MUSIC,
            @SerializedName("audio_volume") AUDIO_VOLUME,
            @SerializedName("crop") CROP,
            @SerializedName("edit_audio_offset") EDIT_AUDIO_OFFSET,
            @SerializedName("audio_effect") AUDIO_EFFECT,
            @SerializedName("change_volume") CHANGE_VOLUME,
            @SerializedName("deepfake") DEEPFAKE,
            @SerializedName("color_correction") COLOR_CORRECTION,
            @SerializedName("edit_attachment") EDIT_ATTACHMENT,
            @SerializedName("double") DOUBLE,
            @SerializedName("split") SPLIT,
            @SerializedName("reverse") REVERSE,
            @SerializedName("swap") SWAP,
            @SerializedName("fragment_duration") FRAGMENT_DURATION,
            @SerializedName("video_transformation") VIDEO_TRANSFORMATION,
            @SerializedName("speed") SPEED,
            @SerializedName("aspect_ratio") ASPECT_RATIO
        }
    }

    data class TypeEditorCommon(
        @SerializedName("event_type") val eventType: EventType
    ) : TypeClipEditorItem.Payload {
        enum class EventType {
            @SerializedName("apply_speed") APPLY_SPEED,
        }
    }

    /**
     * eventSubtype is required here, unlike in TypeUndoRedo, so every mute event says whether
     * muting was enabled or disabled.
     */
    data class TypeMute(
        @SerializedName("event_subtype") val eventSubtype: EventSubtype
    ) : TypeClipEditorItem.Payload {
        enum class EventSubtype {
            @SerializedName("enable") ENABLE,
            @SerializedName("disable") DISABLE,
        }
    }

    /**
     * eventType defaults to null, so this can be created with no event at all and still be tagged
     * TYPE_CLIP_DRAFT by TypeClipEditorItem.create.
     */
    data class TypeClipDraft(
        @SerializedName("event_type") val eventType: EventType? = null
    ) : TypeClipEditorItem.Payload {
        enum class EventType {
            @SerializedName("open_draft") OPEN_DRAFT,
            @SerializedName("save_draft") SAVE_DRAFT,
            @SerializedName("delete_draft") DELETE_DRAFT,
        }
    }

    /**
     * The template is identified by an owner and id pair, with the owner held as Long and the id
     * as Int, matching the other owner/id pairs in this file.
     */
    data class TypeClipTemplateItem(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("template_owner_id") val templateOwnerId: Long,
        @SerializedName("template_id") val templateId: Int,
        @SerializedName("clips_create_context") val clipsCreateContext: ClipsCreateContext? = null
    ) : SchemeStat.TypeAction.Payload {
        enum class EventType {
            @SerializedName("open_template") OPEN_TEMPLATE,
            @SerializedName("choose_template") CHOOSE_TEMPLATE,
            @SerializedName("apply_template") APPLY_TEMPLATE,
        }
    }

    /**
     * Action payload for opening the editor, camera or publish screen, with the optional shared
     * creation context.
     */
    data class TypeClipsCreationScreenItem(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("clips_create_context") val clipsCreateContext: ClipsCreateContext? = null
    ) : SchemeStat.TypeAction.Payload {
        enum class EventType {
            @SerializedName("open_editor") OPEN_EDITOR,
            @SerializedName("open_camera") OPEN_CAMERA,
            @SerializedName("open_publish") OPEN_PUBLISH,
        }
    }

    /**
     * Implements no Payload interface, so it cannot fill any of the Payload-typed slots in this
     * file. hidePosition is optional and is sent only when the caller supplies it.
     */
    data class TypeClipsSaaFloatingButton(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("hide_position") val hidePosition: Int? = null
    ) {
        enum class EventType {
            @SerializedName("click_to_button") CLICK_TO_BUTTON,
            @SerializedName("click_to_button_hide") CLICK_TO_BUTTON_HIDE,
            @SerializedName("click_to_install") CLICK_TO_INSTALL,
            @SerializedName("show_button") SHOW_BUTTON
        }
    }

    /**
     * The optional detail objects cancelPublish, changePreview and changeAuthor go with the
     * CANCEL_PUBLISH, CHANGE_PREVIEW and CHANGE_AUTHOR event types, but nothing here links them.
     * The caller must fill the one that matches eventType and leave the others null.
     */
    data class TypeClipPublishItem(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("cancel_publish") val cancelPublish: CancelPublish? = null,
        @SerializedName("change_preview") val changePreview: ChangePreview? = null,
        @SerializedName("filters") val filters: List<String>? = null,
        @SerializedName("clips_create_context") val clipsCreateContext: ClipsCreateContext? = null,
        @SerializedName("change_author") val changeAuthor: ChangeAuthor? = null
    ) : SchemeStat.TypeAction.Payload {
        enum class EventType {
            @SerializedName("cancel_timer_settings") CANCEL_TIMER_SETTINGS,
            @SerializedName("deepfake_templates_apply") DEEPFAKE_TEMPLATES_APPLY,
            @SerializedName("draft_from_video2clips") DRAFT_FROM_VIDEO2CLIPS,
            @SerializedName("edit_clip") EDIT_CLIP,
            @SerializedName("open_timer") OPEN_TIMER,
            @SerializedName("publish_from_video2clips") PUBLISH_FROM_VIDEO2CLIPS,
            @SerializedName("publish_with_timer") PUBLISH_WITH_TIMER,
            @SerializedName("start_timer") START_TIMER,
            @SerializedName("video_publish_as_clips") VIDEO_PUBLISH_AS_CLIPS,
            @SerializedName("video_publish_as_video") VIDEO_PUBLISH_AS_VIDEO,
            @SerializedName("video_publish") VIDEO_PUBLISH,
            @SerializedName("cancel_publish") CANCEL_PUBLISH,
            @SerializedName("change_author") CHANGE_AUTHOR,
            @SerializedName("change_preview") CHANGE_PREVIEW,
        }
    }

    /**
     * Both values are required Ints, so a cancel_publish detail always carries event_param and
     * video_length together.
     */
    data class CancelPublish(
        @SerializedName("event_param") val eventParam: Int,
        @SerializedName("video_length") val videoLength: Int
    )

    /**
     * previewType is nullable, so a change_preview detail may be sent without saying which source
     * was picked.
     */
    data class ChangePreview(
        @SerializedName("preview_type") val previewType: PreviewType? = null
    ) {
        enum class PreviewType {
            @SerializedName("first_frame") FIRST_FRAME,
            @SerializedName("original") ORIGINAL,
            @SerializedName("gallery") GALLERY,
        }
    }

    /**
     * Records the screen on which the author was changed, as one of camera, editor or publish.
     */
    data class ChangeAuthor(
        @SerializedName("nav_screen") val navScreen: NavScreen
    ) {
        enum class NavScreen {
            @SerializedName("clips_camera") CLIPS_CAMERA,
            @SerializedName("clips_editor") CLIPS_EDITOR,
            @SerializedName("clips_publish") CLIPS_PUBLISH,
        }
    }

    /**
     * Audio and playlist are each named by an id plus owner id pair, and every identifying field
     * is optional. Which pair applies depends on the event, for example use_audio versus
     * playlist_open, and the caller has to choose it.
     */
    data class TypeClipMusicCatalogItem(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("banner_id") val bannerId: Int? = null,
        @SerializedName("hashtags") val hashtags: List<String>? = null,
        @SerializedName("audio_id") val audioId: Int? = null,
        @SerializedName("audio_owner_id") val audioOwnerId: Long? = null,
        @SerializedName("playlist_id") val playlistId: Int? = null,
        @SerializedName("playlist_owner_id") val playlistOwnerId: Long? = null,
        @SerializedName("clips_create_context") val clipsCreateContext: ClipsCreateContext? = null
    ) : SchemeStat.TypeAction.Payload {
        enum class EventType {
            @SerializedName("banner_shown") BANNER_SHOWN,
            @SerializedName("banner_open") BANNER_OPEN,
            @SerializedName("banner_play") BANNER_PLAY,
            @SerializedName("banner_use_audio") BANNER_USE_AUDIO,
            @SerializedName("use_audio") USE_AUDIO,
            @SerializedName("playlist_open") PLAYLIST_OPEN,
            @SerializedName("import_audio_from_gallery") IMPORT_AUDIO_FROM_GALLERY,
        }
    }

    /**
     * Carries only a required poll id and implements no Payload interface.
     */
    data class TypeClipInternalNpsItem(
        @SerializedName("poll_id") val pollId: Int
    )

    /**
     * Both fields are nullable, so a context with only a session id or only an entry point is
     * still valid.
     */
    data class ClipsCreateContext(
        @SerializedName("creation_session_id") val creationSessionId: Int? = null,
        @SerializedName("creation_entry_point") val creationEntryPoint: String? = null
    )

    /**
     * Implements two SchemeStat payload interfaces, so the same context-only object can be
     * attached to a navigation event or to screen info.
     */
    data class TypeClipsCreateContextItem(
        @SerializedName("clips_create_context") val clipsCreateContext: ClipsCreateContext? = null
    ) : SchemeStat.TypeNavgo.Payload, SchemeStat.NavigationScreenInfoItem.Payload

    /**
     * objectType is required and says which part of the retention block was clicked: a clip,
     * show-all, or a stub clip.
     */
    data class TypeClipsRetentionBlockEventItem(
        @SerializedName("object_type") val objectType: ObjectType
    ) {
        enum class ObjectType {
            @SerializedName("click_to_clip") CLICK_TO_CLIP,
            @SerializedName("click_to_show_all") CLICK_TO_SHOW_ALL,
            @SerializedName("click_to_stub_clip") CLICK_TO_STUB_CLIP,
        }
    }

    /**
     * Live-stream viewer action. userType is a free string, not an enum, so its values are not
     * checked here, and the video is named by the optional videoId and ownerId pair.
     */
    data class TypeLiveViewerItem(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("user_type") val userType: String? = null,
        @SerializedName("video_id") val videoId: Int? = null,
        @SerializedName("owner_id") val ownerId: Long? = null
    ) : SchemeStat.TypeAction.Payload {
        enum class EventType {
            @SerializedName("live_mute") LIVE_MUTE,
            @SerializedName("live_unmute") LIVE_UNMUTE,
            @SerializedName("block_user") BLOCK_USER,
            @SerializedName("hide_comments") HIDE_COMMENTS,
            @SerializedName("show_comments") SHOW_COMMENTS,
            @SerializedName("player_show") PLAYER_SHOW,
            @SerializedName("player_close") PLAYER_CLOSE,
            @SerializedName("subscribe") SUBSCRIBE,
            @SerializedName("unsubscribe") UNSUBSCRIBE,
            @SerializedName("view_streamer_profile") VIEW_STREAMER_PROFILE,
            @SerializedName("view_user_profile") VIEW_USER_PROFILE,
            @SerializedName("show_gift_box") SHOW_GIFT_BOX,
            @SerializedName("activate_supercomment") ACTIVATE_SUPERCOMMENT,
            @SerializedName("open_next_auto_endscreen") OPEN_NEXT_AUTO_ENDSCREEN,
            @SerializedName("swipe") SWIPE,
            @SerializedName("show_link") SHOW_LINK,
        }
    }

    /**
     * Both ids are optional, so a swipe can be logged even when the clip is unknown.
     */
    data class TypeClipsSwipedItem(
        @SerializedName("clip_id") val clipId: Int? = null,
        @SerializedName("owner_id") val ownerId: Long? = null
    )

    /**
     * The private constructor forces callers through create, which keeps type and
     * typeSaaMotivation consistent. Code that builds this by hand could otherwise pair a tag with
     * a null payload.
     */
    data class TypeMotivationItem private constructor(
        @SerializedName("type") val type: Type,
        @SerializedName("type_saa_motivation") val typeSaaMotivation: TypeSaaMotivation?
    ) : SchemeStat.TypeAction.Payload {
        /**
         * The constant's wire value equals the JSON key of the field it tags,
         * "type_saa_motivation", so a reader can look up the payload key from the type value.
         */
        enum class Type {
            @SerializedName("type_saa_motivation") TYPE_SAA_MOTIVATION,
        }

        /**
         * Marker for payloads that create accepts; TypeSaaMotivation is the only one here.
         */
        interface Payload

        companion object {
            /**
             * Maps the payload's runtime class to a tag. For example,
             * TypeSaaMotivation(SHOW_DOWNLOAD_SAA_BUTTON, EDITOR_SPEED) gives type
             * TYPE_SAA_MOTIVATION with the payload under type_saa_motivation. Any other Payload
             * implementation throws IllegalArgumentException at the call.
             */
            fun create(payload: Payload) = when (payload) {
                is TypeSaaMotivation -> TypeMotivationItem(Type.TYPE_SAA_MOTIVATION, payload)
                else -> throw IllegalArgumentException(
                    "payload must be one of " +
                            "(TypeSaaMotivation)"
                )
            }
        }
    }

    /**
     * Both fields are required, so every event names its action (show, click or close of the
     * download or open button) and the feature shown.
     */
    data class TypeSaaMotivation(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("object_type") val objectType: ObjectType
    ) : TypeMotivationItem.Payload {
        enum class EventType {
            @SerializedName("show_download_saa_button") SHOW_DOWNLOAD_SAA_BUTTON,
            @SerializedName("show_open_saa_button") SHOW_OPEN_SAA_BUTTON,
            @SerializedName("click_to_download_saa_button") CLICK_TO_DOWNLOAD_SAA_BUTTON,
            @SerializedName("click_to_open_saa_button") CLICK_TO_OPEN_SAA_BUTTON,
            @SerializedName("close_download_saa_button") CLOSE_DOWNLOAD_SAA_BUTTON,
            @SerializedName("close_open_saa_button") CLOSE_OPEN_SAA_BUTTON,
        }

        /**
         * COLOR_CORRECTION's wire value "color_correction" is also used by
         * TypeUndoRedo.EventSubtype, but the two are separate enums.
         */
        enum class ObjectType {
            @SerializedName("editor_speed") EDITOR_SPEED,
            @SerializedName("author_statistics") AUTHOR_STATISTICS,
            @SerializedName("color_correction") COLOR_CORRECTION,
            @SerializedName("imported_audio") IMPORTED_AUDIO,
            @SerializedName("clip_statistics") CLIP_STATISTICS,
        }
    }

    /**
     * position is optional and is sent only when known.
     */
    data class TypeClipsOpenConstructor(
        @SerializedName("position") val position: Int? = null
    )

    /**
     * markers is a single optional string, not a list, so several markers must be put into one
     * string by the caller.
     */
    data class TypeClipsApplyConstructor(
        @SerializedName("markers") val markers: String? = null
    )

    /**
     * Reports the red dot on the clips tab being shown or hidden, using action values
     * clips_red_button_show and clips_red_button_hide.
     */
    data class ClipsTabRedDotVisibilityChangedItem(
        @SerializedName("action") val action: Action
    ) {
        enum class Action {
            @SerializedName("clips_red_button_show") CLIPS_RED_BUTTON_SHOW,
            @SerializedName("clips_red_button_hide") CLIPS_RED_BUTTON_HIDE,
        }
    }

    /**
     * Every field defaults to null and the constructor is private. Through create, at most one of
     * the four payload fields is set, and type names it; clipsCreateContext is independent of the
     * payload.
     */
    data class TypeClipEditorItem private constructor(
        @SerializedName("type") val type: Type? = null,
        @SerializedName("type_editor_common") val typeEditorCommon: TypeEditorCommon? = null,
        @SerializedName("type_undo_redo") val typeUndoRedo: TypeUndoRedo? = null,
        @SerializedName("type_mute") val typeMute: TypeMute? = null,
        @SerializedName("type_clip_draft") val typeClipDraft: TypeClipDraft? = null,
        @SerializedName("clips_create_context") val clipsCreateContext: ClipsCreateContext? = null
    ) : SchemeStat.TypeAction.Payload {
        /**
         * Each constant's wire value equals the JSON key of the field it tags, for example
         * TYPE_MUTE is "type_mute" and goes with the type_mute field.
         */
        enum class Type {
            @SerializedName("type_editor_common") TYPE_EDITOR_COMMON,
            @SerializedName("type_undo_redo") TYPE_UNDO_REDO,
            @SerializedName("type_mute") TYPE_MUTE,
            @SerializedName("type_clip_draft") TYPE_CLIP_DRAFT,
        }

        /**
         * Marker implemented by TypeEditorCommon, TypeUndoRedo, TypeMute and TypeClipDraft, the
         * only payloads create accepts.
         */
        interface Payload

        companion object {
            /**
             * Both arguments are optional. For example, create(ctx, TypeMute(ENABLE)) gives type
             * TYPE_MUTE, typeMute set, the other three payloads null, and clipsCreateContext set
             * to ctx.
             */
            fun create(
                clipsCreateContext: ClipsCreateContext? = null,
                payload: Payload? = null
            ) = when (payload) {
                // With no payload, type stays null too, so the item carries only the context, or
                // nothing when the context is also null.
                null -> TypeClipEditorItem(clipsCreateContext = clipsCreateContext)
                is TypeEditorCommon -> TypeClipEditorItem(
                    Type.TYPE_EDITOR_COMMON,
                    typeEditorCommon = payload,
                    clipsCreateContext = clipsCreateContext
                )
                is TypeUndoRedo -> TypeClipEditorItem(
                    Type.TYPE_UNDO_REDO,
                    typeUndoRedo = payload,
                    clipsCreateContext = clipsCreateContext
                )
                is TypeMute -> TypeClipEditorItem(
                    Type.TYPE_MUTE,
                    typeMute = payload,
                    clipsCreateContext = clipsCreateContext
                )
                is TypeClipDraft -> TypeClipEditorItem(
                    Type.TYPE_CLIP_DRAFT,
                    typeClipDraft = payload,
                    clipsCreateContext = clipsCreateContext
                )
                else -> throw IllegalArgumentException(
                    "payload must be one of " +
                            "(TypeEditorCommon, TypeUndoRedo, TypeMute, TypeClipDraft)"
                )
            }
        }
    }

    /**
     * A show or hide event for the clips tab red dot, carried in eventType rather than in an
     * action field as in ClipsTabRedDotVisibilityChangedItem.
     */
    data class TypeClipsTabRedDot(
        @SerializedName("event_type") val eventType: EventType
    ) {
        enum class EventType {
            @SerializedName("show") SHOW,
            @SerializedName("hide") HIDE,
        }
    }

    /**
     * downloadState and withRemoteTranscoding are required. downloadQuality is optional, so a
     * download can be logged before a quality is known.
     */
    data class TypeClipDownloadItem(
        @SerializedName("download_state") val downloadState: DownloadState,
        @SerializedName("with_remote_transcoding") val withRemoteTranscoding: Boolean,
        @SerializedName("download_quality") val downloadQuality: DownloadQuality? = null
    ) {
        enum class DownloadState {
            @SerializedName("started") STARTED,
            @SerializedName("finished") FINISHED,
            @SerializedName("cancelled") CANCELLED,
        }

        /**
         * Kotlin identifiers cannot start with a digit, so the constants carry a TYPE_ prefix,
         * while the wire values stay as "1080p", "720p" and "480p".
         */
        enum class DownloadQuality {
            @SerializedName("1080p") TYPE_1080P,
            @SerializedName("720p") TYPE_720P,
            @SerializedName("480p") TYPE_480P,
        }
    }
}
