package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

interface MobileOfficialAppsVideoStat {
    /**
     * Системный алерт-диалог разрешения на показ push-уведомлений в приложении.
     */
    data class TypeSystemPushClick(
        /**
         * Значение для определения типа клика
         */
        @SerializedName("value")
        val value: String = "trigger_allow_push",
    ) : SchemeStat.TypeClick.Payload

    /**
     * Событие в плеере
     */
    data class TypeAutoplayTurnClick(
        /**
         * Вкл или выкл автовоспроизведение
         */
        @SerializedName("is_on")
        val isOn: Boolean,
    ) : SchemeStat.TypeClick.Payload

    /**
     * Событие в плеере
     */
    data class TypeVideoDescriptionClick(
        /**
         * Значение для определения типа клика
         */
        @SerializedName("value")
        val value: String = "show_more_description",
    ) : SchemeStat.TypeClick.Payload

    /**
     * Тип источника callback'а
     */
    enum class TypeVideoInAppReviewSourceItem {
        /**
         * первичный диалог выбора типа оценки
         */
        @SerializedName("first_stage_dialog")
        FIRST_STAGE_DIALOG,

        /**
         * вторичный диалог после выбора положительной оценки
         */
        @SerializedName("positive_second_stage_dialog")
        POSITIVE_SECOND_STAGE_DIALOG,

        /**
         * вторичный диалог после выбора отрицательной оценки
         */
        @SerializedName("negative_second_stage_dialog")
        NEGATIVE_SECOND_STAGE_DIALOG,

        /**
         * карточка с предложением о написании отзыва
         */
        @SerializedName("profile_card")
        PROFILE_CARD,
    }

    /**
     * Action sent when a review prompt first appears. sourceType says which of the four prompt
     * stages it was.
     */
    data class TypeVideoInAppReviewInitialAppearanceItem(
        /**
         * Тип источника callback'а
         */
        @SerializedName("source_type")
        val sourceType: TypeVideoInAppReviewSourceItem,
    ) : SchemeStat.TypeAction.Payload

    /**
     * One click on a review prompt. Pairing sourceType with clickType separates, for example, a
     * close on the first dialog from a close on the profile card.
     */
    data class TypeVideoInAppReviewClick(
        /**
         * Тип источника callback'а
         */
        @SerializedName("source_type")
        val sourceType: TypeVideoInAppReviewSourceItem,

        /**
         * Тип клика
         */
        @SerializedName("click_type")
        val clickType: ClickType,
    ) : SchemeStat.TypeClick.Payload {
        /**
         * By its own doc, OUTSIDE applies only to dialog sources, not to the profile card.
         */
        enum class ClickType {
            /**
             * нажатие на позитивную кнопку
             */
            @SerializedName("positive")
            POSITIVE,

            /**
             * нажатие на негативную кнопку
             */
            @SerializedName("negative")
            NEGATIVE,

            /**
             * нажатие на кнопку закрытия попапа
             */
            @SerializedName("close")
            CLOSE,

            /**
             * нажатие за границами попапа (для диалоговых окон)
             */
            @SerializedName("outside")
            OUTSIDE,
        }
    }

    /**
     * Has no fields, so it serializes as an empty object; the event type alone carries the
     * meaning. As a plain class, two instances are never equal.
     */
    class TypeVideoSuggestDownloadsAppearanceItem : SchemeStat.TypeAction.Payload

    data class TypeVideoSuggestDownloadsClick(
        /**
         * Тип клика
         */
        @SerializedName("click_type")
        val clickType: ClickType,
    ) : SchemeStat.TypeClick.Payload {
        enum class ClickType {
            /**
             * Закрыть плашку
             */
            @SerializedName("close")
            CLOSE,

            /**
             * Открыть "Загрузки"
             */
            @SerializedName("open_downloads")
            OPEN_DOWNLOADS,
        }
    }

    /**
     * Sent when the user switches comment sorting. The value is one of the three sort orders.
     */
    data class TypeVideoCommentsSortTabClick(
        @SerializedName("event_type")
        val eventType: EventType,
    ) : SchemeStat.TypeClick.Payload {
        enum class EventType {
            /**
             * Сорт по "Популярные"
             */
            @SerializedName("sort_popular")
            SORT_POPULAR,

            /**
             * Сорт по "Старые"
             */
            @SerializedName("sort_oldest")
            SORT_OLDEST,

            /**
             * Сорт по "Последние"
             */
            @SerializedName("sort_latest")
            SORT_LATEST,
        }
    }

    /**
     * commentId is a String, so it goes out as a JSON string even when the id is all digits.
     */
    data class TypeVideoCommentClick(
        @SerializedName("event_type")
        val eventType: EventType,

        /**
         * id комментария
         */
        @SerializedName("comment_id")
        val commentId: String,
    ) : SchemeStat.TypeClick.Payload {
        enum class EventType {
            /**
             * Реплай через нажатие
             */
            @SerializedName("click_to_reply")
            CLICK_TO_REPLY,

            /**
             * Реплай через свайп
             */
            @SerializedName("swipe_to_reply")
            SWIPE_TO_REPLY,

            /**
             * Скопировать
             */
            @SerializedName("copy")
            COPY,

            /**
             * Таймкод
             */
            @SerializedName("timecode_tap")
            TIMECODE_TAP,

            /**
             * Авторская реакция
             */
            @SerializedName("content_owner_like_tap")
            CONTENT_OWNER_LIKE_TAP,

            /**
             * Показ попапа
             */
            @SerializedName("show_popup_click")
            SHOW_POPUP_CLICK,
        }
    }

    /**
     * Covers moving between comment screens rather than acting on one comment, so it has no
     * comment id.
     */
    data class TypeVideoScreenCommentClick(
        @SerializedName("event_type")
        val eventType: EventType,
    ) : SchemeStat.TypeClick.Payload {
        enum class EventType {
            /**
             * Открыть следующий вложенный уровень
             */
            @SerializedName("open_comment_next_level")
            OPEN_COMMENT_NEXT_LEVEL,

            /**
             * Перейти к экрану комментариев из фуллскрина
             */
            @SerializedName("comments_to_fullscreen")
            COMMENTS_TO_FULLSCREEN,
        }
    }

    /**
     * View payload with no fields; it serializes as an empty object.
     */
    class TypeVideoItemView : SchemeStat.TypeView.Payload

    /**
     * Implements both navigation payload interfaces, so one instance can serve as the navgo
     * payload and as screen info.
     */
    data class TypeVideoViewerItem(
        @SerializedName("type_screen")
        val typeScreen: TypeScreen,
    ) : SchemeStat.TypeNavgo.Payload, SchemeStat.NavigationScreenInfoItem.Payload {
        enum class TypeScreen {
            @SerializedName("type_video_about")
            TYPE_VIDEO_ABOUT,
        }
    }
}
