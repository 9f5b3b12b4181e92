package com.vk.stat.scheme

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName

interface MobileOfficialAppsEcommStat {

    /**
     * Contains actions related to banner event
     * @param type type of event
     * @param trackCode codes for tracking banner-related events
     */
    data class TypeBannerView(
        @SerializedName("type")
        val type: Type? = null,

        @Transient
        val trackCode: String? = null
    ) : SchemeStat.TypeView.Payload {

        @SerializedName("track_code")
        val filteredTrackCode: FilteredString = FilteredString(listOf(LengthFilter(256)))

        /**
         * This block must stay below the filteredTrackCode declaration. Kotlin runs property
         * initializers and init blocks in source order, so above it setValue would run on a
         * property not yet set.
         */
        init {
            filteredTrackCode.value = trackCode
        }

        /**
         * Contains possible types of event
         * @property SHOW_BANNER banner viewing event
         */
        enum class Type {
            /**
             * The serialized name, not the constant name, is the value sent and persisted.
             * Renaming the constant alone keeps the format, but changing this string breaks
             * reading older stored events.
             */
            @SerializedName("show_banner")
            SHOW_BANNER,
        }

        class PersistenceSerializer : JsonSerializer<TypeBannerView>, JsonDeserializer<TypeBannerView> {

            override fun serialize(
                src: TypeBannerView,
                typeOfSrc: java.lang.reflect.Type?,
                context: JsonSerializationContext?
            ): JsonElement = (JsonObject()).apply {
                // The enum is first turned into JSON text by persistanceGson, so the stored
                // property is a string holding a quoted value, e.g. "\"show_banner\"". A null type
                // is stored as the text null.
                addProperty("type", GsonProvider.persistanceGson.toJson(src.type))
                // This stores the raw trackCode, not the filtered one. The length filter is
                // applied again when deserialize calls the constructor.
                addProperty("track_code", src.trackCode)
            }

            override fun deserialize(
                json: JsonElement,
                typeOfT: java.lang.reflect.Type?,
                context: JsonDeserializationContext?
            ): TypeBannerView? = (json as JsonObject).run {
                val persistanceGson: Gson = GsonProvider.persistanceGson
                // A missing or JSON-null "type" gives a null type. The text null written by
                // serialize is a string, so it reaches fromJson, which also returns null.
                val typeElement = get("type")
                TypeBannerView(
                    type = if (typeElement != null && !typeElement.isJsonNull) {
                        // The stored string is itself JSON, so it is parsed again with Gson rather
                        // than matched against constant names.
                        persistanceGson.fromJson(typeElement.asString, Type::class.java)
                    } else {
                        null
                    },
                    trackCode = optString("track_code")
                )
            }
        }
    }

    /**
     * Contains actions related to banner event
     * @param type type of event
     * @param trackCode codes for tracking banner-related events
     */
    data class TypeBannerClick(
        @SerializedName("type")
        val type: Type? = null,

        @Transient
        val trackCode: String? = null
    ) : SchemeStat.TypeClick.Payload {

        @SerializedName("track_code")
        val filteredTrackCode: FilteredString = FilteredString(listOf(LengthFilter(256)))

        init {
            filteredTrackCode.value = trackCode
        }

        /**
         * Contains the possible types of the event
         * @property CLICK_MAJOR_LINK click on the banner's main link
         * @property HIDE_BANNER hide the banner
         */
        enum class Type {
            @SerializedName("click_major_link")
            CLICK_MAJOR_LINK,

            @SerializedName("hide_banner")
            HIDE_BANNER,
        }

        /**
         * The persisted layout is the same as TypeBannerView.PersistenceSerializer: type as JSON
         * text, track_code unfiltered.
         */
        class PersistenceSerializer : JsonSerializer<TypeBannerClick>, JsonDeserializer<TypeBannerClick> {

            override fun serialize(
                src: TypeBannerClick,
                typeOfSrc: java.lang.reflect.Type?,
                context: JsonSerializationContext?
            ): JsonElement = (JsonObject()).apply {
                addProperty("type", GsonProvider.persistanceGson.toJson(src.type))
                addProperty("track_code", src.trackCode)
            }

            override fun deserialize(
                json: JsonElement,
                typeOfT: java.lang.reflect.Type?,
                context: JsonDeserializationContext?
            ): TypeBannerClick? = (json as JsonObject).run {
                val persistanceGson: Gson = GsonProvider.persistanceGson
                val typeElement = get("type")
                TypeBannerClick(
                    type = if (typeElement != null && !typeElement.isJsonNull) {
                        persistanceGson.fromJson(typeElement.asString, Type::class.java)
                    } else {
                        null
                    },
                    trackCode = optString("track_code")
                )
            }
        }
    }

    /**
     * Contains actions taken in community settings
     * @param type type of schemestat$type_click
     * @param communityId community id
     * @param typeAdminTipsChecklistClick signifies that an action on the checklist tip has been done
     * @param typeAdminTipsChecklistMainClick signifies that an action on the main checklist tip has been done
     */
    data class TypeAdminTipsClick private constructor(
        @SerializedName("type")
        val type: Type,

        @SerializedName("community_id")
        val communityId: Long,

        @SerializedName("type_admin_tips_checklist_click")
        val typeAdminTipsChecklistClick: TypeAdminTipsChecklistClickItem? = null,

        @SerializedName("type_admin_tips_checklist_main_click")
        val typeAdminTipsChecklistMainClick: TypeAdminTipsChecklistMainClickItem? = null
    ) : SchemeStat.TypeClick.Payload {

        /**
         * Contains possible click info
         */
        interface Payload

        /**
         * Contains possible types of events
         */
        enum class Type {
            @SerializedName("type_admin_tips_checklist_click")
            TYPE_ADMIN_TIPS_CHECKLIST_CLICK,

            @SerializedName("type_admin_tips_checklist_main_click")
            TYPE_ADMIN_TIPS_CHECKLIST_MAIN_CLICK
        }

        /**
         * create is the only way to build this class, since the constructor is private. It keeps
         * type matched to the one filled item field. The main-click item is passed by name because
         * the third positional parameter is the checklist item. Any other Payload implementation
         * throws IllegalArgumentException.
         */
        companion object {

            /**
             * Builds the event for the given payload, filling the matching field and choosing the matching [Type]
             */
            fun create(communityId: Long, payload: Payload) = when (payload) {
                is TypeAdminTipsChecklistClickItem ->
                    TypeAdminTipsClick(Type.TYPE_ADMIN_TIPS_CHECKLIST_CLICK, communityId, payload)
                is TypeAdminTipsChecklistMainClickItem ->
                    TypeAdminTipsClick(Type.TYPE_ADMIN_TIPS_CHECKLIST_MAIN_CLICK, communityId, typeAdminTipsChecklistMainClick = payload)
                else -> throw IllegalArgumentException(
                    "payload must be one of (TypeAdminTipsChecklistClickItem, TypeAdminTipsChecklistMainClickItem)"
                )
            }
        }
    }

    /**
     * Signifies that an action on the main checklist tip has been done
     */
    class TypeAdminTipsChecklistMainClickItem : TypeAdminTipsClick.Payload

    /**
     * Signifies that an action on the checklist tip has been done
     * @param checklistType checklist event types
     */
    data class TypeAdminTipsChecklistClickItem(
        @SerializedName("checklist_type")
        val checklistType: ChecklistType
    ) : TypeAdminTipsClick.Payload {

        /**
         * Contains possible events of the list
         * @property LOAD_AVATAR tip to upload an avatar
         * @property SHORT_URL tip to create a short link
         * @property ADDRESS tip to fill in the address
         * @property COVER_IMAGE tip to upload a cover image
         * @property DESCRIPTION tip to fill in the description
         * @property ACTION_BUTTON tip to add a button
         * @property MARKET_ITEM tip to add a product
         * @property ADS tip to run an ad
         * @property MAKE_POST tip to make a post
         * @property VKCONNECT tip to enable VK Connect
         * @property SUBSCRIBE_VK_NEWS tip to subscribe to the news
         * @property INVITE_FRIENDS tip to invite friends to subscribe
         */
        enum class ChecklistType {
            /**
             * These strings are the reported checklist_type values. Changing one changes what is
             * sent for that tip.
             */
            @SerializedName("load_avatar")
            LOAD_AVATAR,

            @SerializedName("short_url")
            SHORT_URL,

            @SerializedName("address")
            ADDRESS,

            @SerializedName("cover_image")
            COVER_IMAGE,

            @SerializedName("description")
            DESCRIPTION,

            @SerializedName("action_button")
            ACTION_BUTTON,

            @SerializedName("market_item")
            MARKET_ITEM,

            @SerializedName("ads")
            ADS,

            @SerializedName("make_post")
            MAKE_POST,

            @SerializedName("vkconnect")
            VKCONNECT,

            @SerializedName("subscribe_vk_news")
            SUBSCRIBE_VK_NEWS,

            @SerializedName("invite_friends")
            INVITE_FRIENDS,
        }
    }
}
