/*
 * Defines the event payload types for commerce statistics that Gson serializes. They form nested
 * wrappers: an outer view or click item holds one core item, and that core item holds one concrete
 * badge, info, enable or disable item. Each wrapper's constructor is private, so it is built only
 * through its companion create. That method sets the "type" discriminator from the payload's
 * runtime class and fills the one matching field, so the discriminator always agrees with the
 * single non-null nested field. The Payload marker interfaces decide which item may nest inside
 * which wrapper. A separate hide item passes two strings through filtered holders and carries its
 * own serializer for storage.
 */
package com.vk.stat.scheme

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName

/**
 * Типизированное хранилище схем событий.
 */
interface CommonEcommStat {

    // SchemeStat$TypeView

    data class TypeEcommViewItem private constructor(
        @SerializedName("type") val type: Type,
        @SerializedName("type_avito_integration_view") val typeAvitoIntegrationView: TypeAvitoIntegrationViewItem?
    ) : SchemeStat.TypeView.Payload {

        companion object {
            /**
             * Only this factory can build the wrapper, which keeps the "type" value and the filled
             * field consistent.
             */
            fun create(payload: Payload): TypeEcommViewItem {
                // Payload is an open interface, so the compiler can't rule out other
                // implementations; any class but the one listed reaches else and throws
                // IllegalArgumentException.
                return when (payload) {
                    is TypeAvitoIntegrationViewItem -> TypeEcommViewItem(Type.TYPE_AVITO_INTEGRATION_VIEW, payload)
                    else -> throw IllegalArgumentException("payload must be one of (${TypeAvitoIntegrationViewItem::class.java.simpleName})")
                }
            }
        }

        /**
         * Marks what may sit inside this wrapper; in this file only the core view item implements
         * it.
         */
        interface Payload

        /**
         * Gson writes each constant as its SerializedName string, not as the Kotlin constant name.
         */
        enum class Type {
            @SerializedName("type_avito_integration_view") TYPE_AVITO_INTEGRATION_VIEW,
        }
    }

    // SchemeStat$TypeClick

    data class TypeEcommClickItem private constructor(
        @SerializedName("type") val type: Type,
        @SerializedName("type_avito_integration_click") val typeAvitoIntegrationClick: TypeAvitoIntegrationClickItem?
    ) : SchemeStat.TypeClick.Payload {

        companion object {
            /**
             * Dispatches the same way as the view wrapper's create, but for click payloads.
             */
            fun create(payload: Payload): TypeEcommClickItem {
                return when (payload) {
                    is TypeAvitoIntegrationClickItem -> TypeEcommClickItem(Type.TYPE_AVITO_INTEGRATION_CLICK, payload)
                    else -> throw IllegalArgumentException("payload must be one of (${TypeAvitoIntegrationClickItem::class.java.simpleName})")
                }
            }
        }

        /**
         * In this file only the core click item implements this marker.
         */
        interface Payload

        enum class Type {
            @SerializedName("type_avito_integration_click") TYPE_AVITO_INTEGRATION_CLICK,
        }
    }

    // Core

    data class TypeAvitoIntegrationViewItem private constructor(
        @SerializedName("type") val type: Type,
        @SerializedName("community_id") val communityId: Long,
        @SerializedName("type_avito_integration_badge_view") val typeAvitoIntegrationBadgeView: TypeAvitoIntegrationBadgeViewItem? = null,
        @SerializedName("type_avito_integration_info_view") val typeAvitoIntegrationInfoView: TypeAvitoIntegrationInfoViewItem? = null
    ) : TypeEcommViewItem.Payload {

        companion object {
            /**
             * Example: create(42, a badge view item with ACTIVE) yields the badge-view Type,
             * communityId 42, the badge field set and the info field at its null default. With
             * Gson's default settings the null field is left out, so the JSON holds "type",
             * "community_id" and one nested object.
             */
            fun create(communityId: Long, payload: Payload): TypeAvitoIntegrationViewItem {
                // Named arguments pick the single nested field to fill, and the null defaults in
                // the constructor leave the other field empty.
                return when (payload) {
                    is TypeAvitoIntegrationBadgeViewItem -> TypeAvitoIntegrationViewItem(Type.TYPE_AVITO_INTEGRATION_BADGE_VIEW, communityId, typeAvitoIntegrationBadgeView = payload)
                    is TypeAvitoIntegrationInfoViewItem -> TypeAvitoIntegrationViewItem(Type.TYPE_AVITO_INTEGRATION_INFO_VIEW, communityId, typeAvitoIntegrationInfoView = payload)
                    else -> throw IllegalArgumentException(
                        "payload must be one of (" +
                            "${TypeAvitoIntegrationBadgeViewItem::class.java.simpleName}, " +
                            "${TypeAvitoIntegrationInfoViewItem::class.java.simpleName})"
                    )
                }
            }
        }

        /**
         * Implemented here by the badge view item and the info view item.
         */
        interface Payload

        /**
         * Each constant's serialized string equals the JSON key of the field it selects, so a
         * reader can use the "type" value to find the nested object.
         */
        enum class Type {
            @SerializedName("type_avito_integration_badge_view") TYPE_AVITO_INTEGRATION_BADGE_VIEW,
            @SerializedName("type_avito_integration_info_view") TYPE_AVITO_INTEGRATION_INFO_VIEW
        }
    }

    /**
     * Built the same way as the core view item, but it has four mutually exclusive nested fields
     * instead of two.
     */
    data class TypeAvitoIntegrationClickItem private constructor(
        @SerializedName("type") val type: Type,
        @SerializedName("community_id") val communityId: Long,
        @SerializedName("type_avito_integration_enable_click") val typeAvitoIntegrationEnableClick: TypeAvitoIntegrationEnableClickItem? = null,
        @SerializedName("type_avito_integration_disable_click") val typeAvitoIntegrationDisableClick: TypeAvitoIntegrationDisableClickItem? = null,
        @SerializedName("type_avito_integration_badge_click") val typeAvitoIntegrationBadgeClick: TypeAvitoIntegrationBadgeClickItem? = null,
        @SerializedName("type_avito_integration_info_click") val typeAvitoIntegrationInfoClick: TypeAvitoIntegrationInfoClickItem? = null
    ) : TypeEcommClickItem.Payload {

        companion object {
            /**
             * Maps four payload classes to four Type constants and copies communityId unchanged in
             * each case.
             */
            fun create(communityId: Long, payload: Payload): TypeAvitoIntegrationClickItem {
                return when (payload) {
                    is TypeAvitoIntegrationEnableClickItem -> TypeAvitoIntegrationClickItem(Type.TYPE_AVITO_INTEGRATION_ENABLE_CLICK, communityId, typeAvitoIntegrationEnableClick = payload)
                    is TypeAvitoIntegrationDisableClickItem -> TypeAvitoIntegrationClickItem(Type.TYPE_AVITO_INTEGRATION_DISABLE_CLICK, communityId, typeAvitoIntegrationDisableClick = payload)
                    is TypeAvitoIntegrationBadgeClickItem -> TypeAvitoIntegrationClickItem(Type.TYPE_AVITO_INTEGRATION_BADGE_CLICK, communityId, typeAvitoIntegrationBadgeClick = payload)
                    is TypeAvitoIntegrationInfoClickItem -> TypeAvitoIntegrationClickItem(Type.TYPE_AVITO_INTEGRATION_INFO_CLICK, communityId, typeAvitoIntegrationInfoClick = payload)
                    else -> throw IllegalArgumentException(
                        "payload must be one of (" +
                            "${TypeAvitoIntegrationEnableClickItem::class.java.simpleName}, " +
                            "${TypeAvitoIntegrationDisableClickItem::class.java.simpleName}, " +
                            "${TypeAvitoIntegrationBadgeClickItem::class.java.simpleName}, " +
                            "${TypeAvitoIntegrationInfoClickItem::class.java.simpleName})"
                    )
                }
            }
        }

        interface Payload

        /**
         * As in the view core, each string matches the key of the field that create fills for that
         * constant.
         */
        enum class Type {
            @SerializedName("type_avito_integration_enable_click") TYPE_AVITO_INTEGRATION_ENABLE_CLICK,
            @SerializedName("type_avito_integration_disable_click") TYPE_AVITO_INTEGRATION_DISABLE_CLICK,
            @SerializedName("type_avito_integration_badge_click") TYPE_AVITO_INTEGRATION_BADGE_CLICK,
            @SerializedName("type_avito_integration_info_click") TYPE_AVITO_INTEGRATION_INFO_CLICK
        }
    }

    // Items

    data class TypeAvitoIntegrationBadgeViewItem(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("banner_name") val bannerName: String? = null,
        @SerializedName("banner_id") val bannerId: String? = null
    ) : TypeAvitoIntegrationViewItem.Payload {

        /**
         * Each item declares its own EventType. The constants of one item's enum therefore can't
         * be passed to another item, even though the names and serialized strings are the same.
         */
        enum class EventType {
            @SerializedName("active") ACTIVE,
            @SerializedName("pending") PENDING,
            @SerializedName("broken") BROKEN
        }
    }

    /**
     * Same shape as the badge view item, but it nests under the info-view key and Type.
     */
    data class TypeAvitoIntegrationInfoViewItem(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("banner_name") val bannerName: String? = null,
        @SerializedName("banner_id") val bannerId: String? = null
    ) : TypeAvitoIntegrationViewItem.Payload {

        enum class EventType {
            @SerializedName("active") ACTIVE,
            @SerializedName("pending") PENDING,
            @SerializedName("broken") BROKEN
        }
    }

    /**
     * Has no fields, so Gson writes an instance as an empty object. Only the Type constant and the
     * JSON key tell enable apart from disable.
     */
    class TypeAvitoIntegrationEnableClickItem() : TypeAvitoIntegrationClickItem.Payload

    /**
     * Also has no fields; it differs from the enable item only in the Type and key that create
     * assigns.
     */
    class TypeAvitoIntegrationDisableClickItem() : TypeAvitoIntegrationClickItem.Payload

    data class TypeAvitoIntegrationBadgeClickItem(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("banner_name") val bannerName: String? = null,
        @SerializedName("banner_id") val bannerId: String? = null
    ) : TypeAvitoIntegrationClickItem.Payload {

        enum class EventType {
            @SerializedName("active") ACTIVE,
            @SerializedName("pending") PENDING,
            @SerializedName("broken") BROKEN
        }
    }

    data class TypeAvitoIntegrationInfoClickItem(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("banner_name") val bannerName: String? = null,
        @SerializedName("banner_id") val bannerId: String? = null
    ) : TypeAvitoIntegrationClickItem.Payload {

        enum class EventType {
            @SerializedName("active") ACTIVE,
            @SerializedName("pending") PENDING,
            @SerializedName("broken") BROKEN
        }
    }

    // Common

    data class TypeAliexpressProductHideItem(
        @SerializedName("product_id") val productId: Long? = null,
        @Transient val trackCode: String? = null,
        @SerializedName("item_idx") val itemIdx: Int? = null,
        @Transient val refSource: String? = null
    ) : SchemeStat.TypeAliexpressClick.Payload {

        @SerializedName("track_code")
        val filteredTrackCode = FilteredString(listOf(LengthFilter(256)))

        /**
         * Does the same for refSource under the "ref_source" key.
         */
        @SerializedName("ref_source")
        val filteredRefSource = FilteredString(listOf(LengthFilter(256)))

        /**
         * This block must stay below the two holder declarations. Kotlin runs property
         * initializers and init blocks in source order, so if it were placed above them the
         * holders would still be null here.
         */
        init {
            filteredTrackCode.value = trackCode
            filteredRefSource.value = refSource
        }

        /**
         * Writes and reads a flat object that holds the raw trackCode and refSource rather than
         * the filtered holders, giving a persisted copy of the item.
         */
        class PersistenceSerializer : JsonSerializer<TypeAliexpressProductHideItem>, JsonDeserializer<TypeAliexpressProductHideItem> {
            override fun serialize(src: TypeAliexpressProductHideItem, typeOfSrc: java.lang.reflect.Type?, context: JsonSerializationContext?): JsonElement {
                return JsonObject().apply {
                    // Gson's addProperty turns a null value into JSON null, so all four keys are
                    // always written.
                    addProperty("product_id", src.productId)
                    addProperty("track_code", src.trackCode)
                    addProperty("item_idx", src.itemIdx)
                    addProperty("ref_source", src.refSource)
                }
            }

            /**
             * Reads the same four keys that serialize writes.
             */
            override fun deserialize(json: JsonElement, typeOfT: java.lang.reflect.Type?, context: JsonDeserializationContext?): TypeAliexpressProductHideItem? {
                // The cast needs a JSON object; any other element throws ClassCastException.
                val obj = json as JsonObject
                // Rebuilding through the constructor runs init again, so the filtered holders are
                // refilled from the restored strings.
                return TypeAliexpressProductHideItem(
                    obj.optLong("product_id"),
                    obj.optString("track_code"),
                    obj.optInt("item_idx"),
                    obj.optString("ref_source")
                )
            }
        }
    }
}
