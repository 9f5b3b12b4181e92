/*
 * Defines the statistics payloads for messaging events as Gson-mapped data classes grouped inside
 * one interface, each implementing a SchemeStat payload type or serving as an item inside one. Six
 * classes keep a length-limited string in a @Transient constructor property and expose a
 * FilteredString copy of it under the JSON name, so reflective Gson output carries the filtered
 * copy instead of the raw field. Each of those six also has a nested PersistenceSerializer that
 * writes and reads the raw values by hand in a flat JsonObject. Enum and list fields there are
 * stored as JSON text produced by GsonProvider.persistanceGson and parsed back with it. The
 * remaining classes rely only on their @SerializedName names.
 */
package com.vk.stat.scheme

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.jvm.Transient

interface MobileOfficialAppsImStat {

    data class TypeImConversationBannerView(
        @Transient
        val bannerName: String,
    ) : SchemeStat.TypeView.Payload {

        /**
         * Built once at construction from bannerName, so copy() or the serializer's constructor
         * call rebuilds it with the new value. Being outside the primary constructor, it takes no
         * part in the generated equals, hashCode or toString.
         */
        @SerializedName("banner_name")
        val filteredBannerName = FilteredString(listOf(LengthFilter(128))).also {
            it.value = bannerName
        }

        /**
         * Round-trips the object through a flat JsonObject holding the raw bannerName, not the
         * FilteredString wrapper, so the filter is applied again when deserialize calls the
         * constructor.
         */
        class PersistenceSerializer : JsonSerializer<TypeImConversationBannerView>,
            JsonDeserializer<TypeImConversationBannerView> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): TypeImConversationBannerView? {
                // The cast throws ClassCastException if the stored element is not a JSON object,
                // so only output of serialize below is expected here.
                json as JsonObject
                return TypeImConversationBannerView(
                    bannerName = json.getString("banner_name")
                )
            }

            override fun serialize(
                src: TypeImConversationBannerView,
                typeOfSrc: Type?,
                context: JsonSerializationContext?
            ): JsonElement {
                return JsonObject().apply {
                    // The unfiltered string is stored, so a 200-character name is persisted whole
                    // and only limited again when rebuilt.
                    addProperty("banner_name", src.bannerName)
                }
            }
        }
    }

    /**
     * Click action on a banner in the conversations list; eventType goes through Gson by its
     * annotation, while bannerName follows the same transient-plus-filtered pattern as the view
     * payload.
     */
    data class TypeImConversationsBannerItem(
        @Transient
        val bannerName: String,
        @SerializedName("event_type") val eventType: EventType
    ) : SchemeStat.TypeAction.Payload {

        enum class EventType {
            @SerializedName("click") CLICK,
        }

        @SerializedName("banner_name")
        val filteredBannerName = FilteredString(listOf(LengthFilter(128))).also {
            it.value = bannerName
        }

        class PersistenceSerializer : JsonSerializer<TypeImConversationsBannerItem>,
            JsonDeserializer<TypeImConversationsBannerItem> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): TypeImConversationsBannerItem? {
                json as JsonObject
                return TypeImConversationsBannerItem(
                    bannerName = json.getString("banner_name"),
                    // serialize stores the field as JSON text, so it is parsed again from that text.
                    eventType = GsonProvider.persistanceGson.fromJson(json.get("event_type").asString, EventType::class.java)
                )
            }

            override fun serialize(
                src: TypeImConversationsBannerItem,
                typeOfSrc: Type?,
                context: JsonSerializationContext?
            ): JsonElement {
                return JsonObject().apply {
                    addProperty("banner_name", src.bannerName)
                    // toJson(CLICK) yields the text "click" including its quotes, and that text is
                    // stored as a string property, which the deserializer must parse a second
                    // time.
                    addProperty("event_type", GsonProvider.persistanceGson.toJson(src.eventType))
                }
            }
        }
    }

    /**
     * Tracing span metric with no transient fields, so Gson reflection writes it directly; the
     * eight leading fields are required and the five trailing ones default to null.
     */
    data class TypeImMessagingPerformanceMetric(
        @SerializedName("trace_id")
        val traceId: String,
        @SerializedName("span_id")
        val spanId: Long,
        @SerializedName("name")
        val name: String,
        @SerializedName("category")
        val category: String,
        @SerializedName("duration")
        val duration: Long,
        @SerializedName("start_time_root")
        val startTimeRoot: Long,
        @SerializedName("start_time_parent")
        val startTimeParent: Long,
        @SerializedName("root_span_name")
        val rootSpanName: String,
        @SerializedName("parent_span_id")
        val parentSpanId: Long? = null,
        @SerializedName("prev_span_id")
        val prevSpanId: Long? = null,
        @SerializedName("actor")
        val actor: String? = null,
        @SerializedName("custom_fields_int")
        val customFieldsInt: List<ImPerformanceMetricCustomFieldInt>? = null,
        @SerializedName("custom_fields_str")
        val customFieldsStr: List<ImPerformanceMetricCustomFieldStr>? = null
    ) : SchemeStat.EventBenchmarkMain.Payload

    data class TypeImMessagingRecognition(
        @SerializedName("event") val event: Event,
        @SerializedName("message_type") val messageType: MessageType,
        @SerializedName("peer_id") val peerId: Long,
        @SerializedName("owner_id") val ownerId: Long,
        @SerializedName("actor") val actor: Actor? = null,
        @SerializedName("cmid") val cmid: Int? = null,
        @SerializedName("message_id") val messageId: Int? = null,
        @SerializedName("duration") val duration: Int? = null,
        @SerializedName("source") val source: Source? = null,
        @SerializedName("video_frame") val videoFrame: Int? = null,
        @SerializedName("record_type") val recordType: RecordType? = null,
        @SerializedName("show") val show: Int? = null,
        @SerializedName("result") val result: Result? = null,
        @SerializedName("error_code") val errorCode: ErrorCode? = null,
        @SerializedName("waiting") val waiting: Int? = null,
        @SerializedName("has_stable_connection") val hasStableConnection: Int? = null,
        @SerializedName("score") val score: Int? = null,
        @SerializedName("message_playback_rate") val messagePlaybackRate: Int? = null,
    ) : SchemeStat.EventBenchmarkMain.Payload {

        enum class Actor {
            @SerializedName("auto") AUTO,
            @SerializedName("user") USER,
        }

        enum class ErrorCode {
            @SerializedName("need_prod") NEED_PROD,
            @SerializedName("need_staging") NEED_STAGING,
            @SerializedName("none") NONE,
        }

        /**
         * The constant's Kotlin name is never sent; for example VIEWED_PERC_50 goes out as
         * "viewed_perc_50", so renaming a constant is harmless but changing an annotation changes
         * the wire value.
         */
        enum class Event {
            @SerializedName("send") SEND,
            @SerializedName("viewed_perc_25") VIEWED_PERC_25,
            @SerializedName("viewed_perc_50") VIEWED_PERC_50,
            @SerializedName("viewed_perc_75") VIEWED_PERC_75,
            @SerializedName("viewed_finish") VIEWED_FINISH,
            @SerializedName("play") PLAY,
            @SerializedName("pause") PAUSE,
            @SerializedName("close") CLOSE,
            @SerializedName("edit_cut_beginning") EDIT_CUT_BEGINNING,
            @SerializedName("edit_cut_ending") EDIT_CUT_ENDING,
            @SerializedName("edit_sound_off") EDIT_SOUND_OFF,
            @SerializedName("edit_sound_on") EDIT_SOUND_ON,
            @SerializedName("rewind") REWIND,
            @SerializedName("record_start") RECORD_START,
            @SerializedName("delete") DELETE,
            @SerializedName("transcript_toggle") TRANSCRIPT_TOGGLE,
            @SerializedName("transcript_loading") TRANSCRIPT_LOADING,
            @SerializedName("recognition") RECOGNITION,
            @SerializedName("editing_transcription") EDITING_TRANSCRIPTION,
            @SerializedName("evaluation") EVALUATION,
            @SerializedName("change_playspeed") CHANGE_PLAYSPEED,
            @SerializedName("save") SAVE,
            @SerializedName("change_position") CHANGE_POSITION,
            @SerializedName("switch_camera") SWITCH_CAMERA,
        }

        enum class MessageType {
            @SerializedName("audio_message") AUDIO_MESSAGE,
            @SerializedName("video_message") VIDEO_MESSAGE,
        }

        enum class RecordType {
            @SerializedName("tap") TAP,
            @SerializedName("longtap") LONGTAP,
        }

        enum class Result {
            @SerializedName("completed") COMPLETED,
            @SerializedName("interrupted") INTERRUPTED,
        }

        enum class Source {
            @SerializedName("msg_list_attach") MSG_LIST_ATTACH,
            @SerializedName("msg_list_player") MSG_LIST_PLAYER,
            @SerializedName("dialogs_list_player") DIALOGS_LIST_PLAYER,
            @SerializedName("one_by_one") ONE_BY_ONE,
            @SerializedName("raise_to_ear") RAISE_TO_EAR,
        }
    }

    /**
     * Push delivery feedback; guid is transient and exposed through a FilteredString with a length
     * limit of 36.
     */
    data class TypeImPushesDeliveryRateFeedback(
        @SerializedName("timestamp_delivered") val timestampDelivered: Int,
        @Transient
        val guid: String
    ) : SchemeStat.EventBenchmarkMain.Payload {

        /**
         * Initialized from the raw guid during construction, like the other filtered fields in
         * this interface.
         */
        @SerializedName("guid")
        val filteredGuid = FilteredString(listOf(LengthFilter(36))).also {
            it.value = guid
        }

        class PersistenceSerializer : JsonSerializer<TypeImPushesDeliveryRateFeedback>,
            JsonDeserializer<TypeImPushesDeliveryRateFeedback> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): TypeImPushesDeliveryRateFeedback? {
                json as JsonObject
                // Both fields are read with the required-value helpers, matching the non-null
                // constructor parameters.
                return TypeImPushesDeliveryRateFeedback(
                    timestampDelivered = json.getInt(
                        "timestamp_delivered"
                    ),
                    guid = json.getString("guid")
                )
            }

            override fun serialize(
                src: TypeImPushesDeliveryRateFeedback,
                typeOfSrc: Type?,
                context: JsonSerializationContext?
            ): JsonElement {
                return JsonObject().apply {
                    addProperty("timestamp_delivered", src.timestampDelivered)
                    // The raw guid is persisted; the limit is reapplied when deserialize
                    // constructs a new instance.
                    addProperty("guid", src.guid)
                }
            }
        }
    }

    /**
     * Processing record for a remote event; every field is optional, including the transient
     * eventId.
     */
    data class TypeImRemoteEventProcessingItem(
        @SerializedName("steps") val steps: List<ImRemoteEventStepItem>? = null,
        @Transient
        val eventId: String? = null,
        @SerializedName("event_received_time") val eventReceivedTime: Long? = null,
        @SerializedName("event_processing_finished_time") val eventProcessingFinishedTime: Long? = null,
    ) : SchemeStat.EventBenchmarkMain.Payload {

        /**
         * eventId may be null here, so the FilteredString is given a null value when no id was
         * passed.
         */
        @SerializedName("event_id")
        val filteredEventId = FilteredString(listOf(LengthFilter(64))).also {
            it.value = eventId
        }

        class PersistenceSerializer : JsonSerializer<TypeImRemoteEventProcessingItem>,
            JsonDeserializer<TypeImRemoteEventProcessingItem> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): TypeImRemoteEventProcessingItem? {
                json as JsonObject
                return TypeImRemoteEventProcessingItem(
                    // steps are stored as a JSON string inside the object
                    steps = json.get("steps")?.takeIf { !it.isJsonNull }?.let {
                        GsonProvider.persistanceGson.fromJson(
                            json.get("steps").asString,
                            object : TypeToken<List<ImRemoteEventStepItem>>() {}.type
                        )
                    },
                    eventId = json.optString("event_id"),
                    eventReceivedTime = json.optLong(
                        "event_received_time"
                    ),
                    eventProcessingFinishedTime = json.optLong(
                        "event_processing_finished_time"
                    )
                )
            }

            override fun serialize(
                src: TypeImRemoteEventProcessingItem,
                typeOfSrc: Type?,
                context: JsonSerializationContext?
            ): JsonElement {
                return JsonObject().apply {
                    // Gson's toJson turns a null list into the text "null", and a list of steps
                    // into a JSON array encoded as one string.
                    addProperty("steps", GsonProvider.persistanceGson.toJson(src.steps))
                    // addProperty with a null String stores a JSON null, which the deserializer
                    // reads through optString.
                    addProperty("event_id", src.eventId)
                    addProperty("event_received_time", src.eventReceivedTime)
                    addProperty("event_processing_finished_time", src.eventProcessingFinishedTime)
                }
            }
        }
    }

    /**
     * Integer custom field of a performance metric, identified by its index; both values are
     * written directly by Gson.
     */
    data class ImPerformanceMetricCustomFieldInt(
        @SerializedName("index")
        val index: Int,
        @SerializedName("value")
        val value: Int
    )

    /**
     * String custom field of a performance metric; the raw value is transient and exposed through
     * a FilteredString with a length limit of 256.
     */
    data class ImPerformanceMetricCustomFieldStr(
        @SerializedName("index")
        val index: Int,
        @Transient
        val value: String
    ) {

        /**
         * Filled from value at construction, so each rebuilt instance gets a fresh filtered copy.
         */
        @SerializedName("value")
        val filteredValue = FilteredString(listOf(LengthFilter(256))).also {
            it.value = value
        }

        class PersistenceSerializer : JsonSerializer<ImPerformanceMetricCustomFieldStr>,
            JsonDeserializer<ImPerformanceMetricCustomFieldStr> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): ImPerformanceMetricCustomFieldStr? {
                json as JsonObject
                // index and value are both required, matching the non-null parameters.
                return ImPerformanceMetricCustomFieldStr(
                    index = json.getInt("index"),
                    value = json.getString("value")
                )
            }

            override fun serialize(
                src: ImPerformanceMetricCustomFieldStr,
                typeOfSrc: Type?,
                context: JsonSerializationContext?
            ): JsonElement {
                return JsonObject().apply {
                    addProperty("index", src.index)
                    // Persists the raw value, not the filtered one.
                    addProperty("value", src.value)
                }
            }
        }
    }

    /**
     * One timed step in remote event processing; duration is kept as a transient string behind a
     * FilteredString limited to 128, while durationUsec is an optional Long written directly.
     */
    data class ImRemoteEventStepItem(
        @SerializedName("subtype")
        val subtype: Subtype,
        @Transient
        val duration: String,
        @SerializedName("duration_usec")
        val durationUsec: Long? = null
    ) {

        /**
         * Created from duration at construction and written by Gson under the "duration" name.
         */
        @SerializedName("duration")
        val filteredDuration = FilteredString(listOf(LengthFilter(128))).also {
            it.value = duration
        }

        /**
         * Each constant is written by Gson as its annotated lower-case text, for example DB_STORE
         * as "db_store".
         */
        enum class Subtype {
            @SerializedName("event_request")
            EVENT_REQUEST,

            @SerializedName("event_wire_parsing")
            EVENT_WIRE_PARSING,

            @SerializedName("event_parsing")
            EVENT_PARSING,

            @SerializedName("db_request")
            DB_REQUEST,

            @SerializedName("db_parsing")
            DB_PARSING,

            @SerializedName("api_request")
            API_REQUEST,

            @SerializedName("api_parsing")
            API_PARSING,

            @SerializedName("db_store")
            DB_STORE,
        }

        class PersistenceSerializer : JsonSerializer<ImRemoteEventStepItem>,
            JsonDeserializer<ImRemoteEventStepItem> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): ImRemoteEventStepItem? {
                json as JsonObject
                return ImRemoteEventStepItem(
                    // serialize stores the field as JSON text, so it is parsed again from that text.
                    subtype = GsonProvider.persistanceGson.fromJson(json.get("subtype").asString, Subtype::class.java),
                    duration = json.getString("duration"),
                    durationUsec = json.optLong("duration_usec")
                )
            }

            override fun serialize(
                src: ImRemoteEventStepItem,
                typeOfSrc: Type?,
                context: JsonSerializationContext?
            ): JsonElement {
                return JsonObject().apply {
                    // Same double encoding as the banner item: the subtype becomes quoted JSON
                    // text stored as a string, such as "api_request" with its quotes.
                    addProperty("subtype", GsonProvider.persistanceGson.toJson(src.subtype))
                    addProperty("duration", src.duration)
                    // A null durationUsec is stored as a JSON null by addProperty.
                    addProperty("duration_usec", src.durationUsec)
                }
            }
        }
    }
}
