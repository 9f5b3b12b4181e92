/*
 * Defines statistics event payloads for community onboarding tooltips and community reviews as
 * Gson-annotated classes, whose JSON keys come from their @SerializedName annotations. Each event
 * class (view, action, click) hides its constructor behind a companion create(). That method
 * checks the runtime class of a nested Payload, sets the matching `type` discriminator, and fills
 * the one sub-object field that belongs to it; any other Payload implementation throws
 * IllegalArgumentException. The event classes implement SchemeStat view, action or click Payload
 * interfaces. The two review items keep their text in a FilteredString and carry a
 * PersistenceSerializer that reads and writes review_text, review_rate and qr_source directly.
 */
package com.vk.stat.scheme

import util.StringDecoder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName

/**
 * Acts only as a namespace grouping the event classes; it declares no members of its own.
 */
interface CommonCommunitiesStat {
    /**
     * The private constructor steers callers to create(), which keeps `type` and the filled
     * sub-object in agreement. Each instance built there has exactly one of the two nullable item
     * fields set. The other stays null, and Gson omits null fields unless serializeNulls is
     * enabled.
     */
    data class TypeCommunityOnboardingView private constructor(
        @SerializedName("type")
        val type: Type, 
        @SerializedName("community_id")
        val communityId: Long, 
        @SerializedName("type_community_onboarding_tooltip_view")
        val typeCommunityOnboardingTooltipView: TypeCommunityOnboardingTooltipViewItem? = null, 
        @SerializedName("type_community_onboarding_invitation_friends_view")
        val typeCommunityOnboardingInvitationFriendsView: TypeCommunityOnboardingInvitationFriendsViewItem? = null
    ) : SchemeStat.TypeView.Payload {
        /**
         * Each constant's JSON name equals the key of one sibling item field, so a reader can use
         * `type` to find which field holds data.
         */
        enum class Type {
            @SerializedName("type_community_onboarding_tooltip_view")
            TYPE_COMMUNITY_ONBOARDING_TOOLTIP_VIEW,

            @SerializedName("type_community_onboarding_invitation_friends_view")
            TYPE_COMMUNITY_ONBOARDING_INVITATION_FRIENDS_VIEW
        }

        companion object {
            /**
             * Example: create(5L,
             * TypeCommunityOnboardingTooltipViewItem(TYPE_COMMUNITY_ONBOARDING_TOOLTIP_SHOW,
             * AVATAR)) takes the first branch. It returns type
             * TYPE_COMMUNITY_ONBOARDING_TOOLTIP_VIEW, communityId 5, the tooltip field set and the
             * invitation field null.
             */
            fun create(
                communityId: Long,
                payload: Payload
            ): TypeCommunityOnboardingView {
                return if (payload is TypeCommunityOnboardingTooltipViewItem) {
                    TypeCommunityOnboardingView(
                        type = Type.TYPE_COMMUNITY_ONBOARDING_TOOLTIP_VIEW,
                        communityId = communityId,
                        typeCommunityOnboardingTooltipView = payload
                    )
                } else if (payload is TypeCommunityOnboardingInvitationFriendsViewItem) {
                    TypeCommunityOnboardingView(
                        type = Type.TYPE_COMMUNITY_ONBOARDING_INVITATION_FRIENDS_VIEW,
                        communityId = communityId,
                        typeCommunityOnboardingInvitationFriendsView = payload
                    )
                } else {
                    // Any Payload implementation without its own branch ends here at runtime, so
                    // adding an implementation also needs a branch and a Type constant.
                    throw IllegalArgumentException("payload must be one of (TypeCommunityOnboardingTooltipViewItem, TypeCommunityOnboardingInvitationFriendsViewItem)")
                }

            }
        }

        /**
         * This interface needs to be implemented for every additional `payload` field of the `TypeCommunityOnboardingView` event.
         */
        interface Payload
    }

    /**
     * The single-constant Type means every tooltip view item serializes the same `type` value;
     * stepName says which onboarding step's tooltip it concerns.
     */
    data class TypeCommunityOnboardingTooltipViewItem(
        @SerializedName("type")
        val type: Type, 
        @SerializedName("step_name")
        val stepName: StepName
    ) : TypeCommunityOnboardingView.Payload {
        enum class Type {
            @SerializedName("type_community_onboarding_tooltip_show")
            TYPE_COMMUNITY_ONBOARDING_TOOLTIP_SHOW
        }

        /**
         * Lists the same seven steps as the action and click items, but as a separate enum type,
         * so a value from one class can't be passed to another without mapping by name.
         */
        enum class StepName {
            @SerializedName("avatar")
            AVATAR,

            @SerializedName("cta")
            CTA,

            @SerializedName("cover")
            COVER,

            @SerializedName("goods")
            GOODS,

            @SerializedName("services")
            SERVICES,

            @SerializedName("posts")
            POSTS,

            @SerializedName("trigger_posts")
            TRIGGER_POSTS
        }

    }

    /**
     * Carries only a source enum and, unlike the tooltip item, no `type` field of its own; the
     * parent's Type constant identifies it.
     */
    data class TypeCommunityOnboardingInvitationFriendsViewItem(
        @SerializedName("source")
        val source: Source
    ) : TypeCommunityOnboardingView.Payload {
        enum class Source {
            @SerializedName("main")
            MAIN,

            @SerializedName("wizard")
            WIZARD,

            @SerializedName("checklist")
            CHECKLIST
        }

    }

    /**
     * The item field has no default here. create() always supplies it, so only a copy() call could
     * leave it null.
     */
    data class TypeCommunityOnboardingAction private constructor(
        @SerializedName("type")
        val type: Type, 
        @SerializedName("community_id")
        val communityId: Long, 
        @SerializedName("type_community_onboarding_tooltip_action")
        val typeCommunityOnboardingTooltipAction: TypeCommunityOnboardingTooltipActionItem?
    ) : SchemeStat.TypeAction.Payload {
        enum class Type {
            @SerializedName("type_community_onboarding_tooltip_action")
            TYPE_COMMUNITY_ONBOARDING_TOOLTIP_ACTION
        }

        companion object {
            fun create(
                communityId: Long,
                payload: Payload
            ): TypeCommunityOnboardingAction {
                // Exactly one Payload class is accepted, so this is a plain type check rather than
                // a chain of branches.
                if (payload is TypeCommunityOnboardingTooltipActionItem) return TypeCommunityOnboardingAction(
                    type = Type.TYPE_COMMUNITY_ONBOARDING_TOOLTIP_ACTION,
                    communityId = communityId,
                    typeCommunityOnboardingTooltipAction = payload
                )
                // Reached for any other Payload implementation, including ones added later without
                // extending this check.
                throw IllegalArgumentException("payload must be one of (TypeCommunityOnboardingTooltipActionItem)")
            }
        }

        /**
         * This interface needs to be implemented for every additional `payload` field of the `TypeCommunityOnboardingAction` event.
         */
        interface Payload
    }

    data class TypeCommunityOnboardingTooltipActionItem(
        @SerializedName("type")
        val type: Type, 
        @SerializedName("step_name")
        val stepName: StepName
    ) : TypeCommunityOnboardingAction.Payload {
        /**
         * Its only value marks a successful tooltip step, while the view item's value marks a
         * shown tooltip.
         */
        enum class Type {
            @SerializedName("type_community_onboarding_tooltip_success")
            TYPE_COMMUNITY_ONBOARDING_TOOLTIP_SUCCESS
        }

        enum class StepName {
            @SerializedName("avatar")
            AVATAR,

            @SerializedName("cta")
            CTA,

            @SerializedName("cover")
            COVER,

            @SerializedName("goods")
            GOODS,

            @SerializedName("services")
            SERVICES,

            @SerializedName("posts")
            POSTS,

            @SerializedName("trigger_posts")
            TRIGGER_POSTS
        }

    }

    /**
     * Follows the same pattern as the action event: one accepted item class and one discriminator
     * constant.
     */
    data class TypeCommunityOnboardingClick private constructor(
        @SerializedName("type")
        val type: Type, 
        @SerializedName("community_id")
        val communityId: Long, 
        @SerializedName("type_community_onboarding_tooltip_click")
        val typeCommunityOnboardingTooltipClick: TypeCommunityOnboardingTooltipClickItem?
    ) : SchemeStat.TypeClick.Payload {
        enum class Type {
            @SerializedName("type_community_onboarding_tooltip_click")
            TYPE_COMMUNITY_ONBOARDING_TOOLTIP_CLICK
        }

        companion object {
            fun create(
                communityId: Long,
                payload: Payload
            ): TypeCommunityOnboardingClick {
                // A smart cast lets the checked payload be passed straight to the typed field.
                if (payload is TypeCommunityOnboardingTooltipClickItem) return TypeCommunityOnboardingClick(
                    type = Type.TYPE_COMMUNITY_ONBOARDING_TOOLTIP_CLICK,
                    communityId = communityId,
                    typeCommunityOnboardingTooltipClick = payload
                )
                throw IllegalArgumentException("payload must be one of (TypeCommunityOnboardingTooltipClickItem)")
            }
        }

        /**
         * This interface needs to be implemented for every additional `payload` field of the `TypeCommunityOnboardingClick` event.
         */
        interface Payload
    }

    /**
     * Unlike the other items, this one is itself polymorphic. stepName is always present, while
     * type and one of the two sub-objects are set only when create() receives a payload.
     */
    data class TypeCommunityOnboardingTooltipClickItem private constructor(
        @SerializedName("step_name")
        val stepName: StepName, 
        @SerializedName("type")
        val type: Type? = null, 
        @SerializedName("type_community_onboarding_tooltip_close_click")
        val typeCommunityOnboardingTooltipCloseClick: TypeCommunityOnboardingTooltipCloseClickItem? = null, 
        @SerializedName("type_community_onboarding_tooltip_item_click")
        val typeCommunityOnboardingTooltipItemClick: TypeCommunityOnboardingTooltipItemClickItem? = null
    ) : TypeCommunityOnboardingClick.Payload {
        /**
         * The constants mirror the keys of the two nested item fields, like the parent events'
         * Type enums.
         */
        enum class Type {
            @SerializedName("type_community_onboarding_tooltip_item_click")
            TYPE_COMMUNITY_ONBOARDING_TOOLTIP_ITEM_CLICK,

            @SerializedName("type_community_onboarding_tooltip_close_click")
            TYPE_COMMUNITY_ONBOARDING_TOOLTIP_CLOSE_CLICK
        }

        enum class StepName {
            @SerializedName("avatar")
            AVATAR,

            @SerializedName("cta")
            CTA,

            @SerializedName("cover")
            COVER,

            @SerializedName("goods")
            GOODS,

            @SerializedName("services")
            SERVICES,

            @SerializedName("posts")
            POSTS,

            @SerializedName("trigger_posts")
            TRIGGER_POSTS
        }

        companion object {
            /**
             * Example: create(StepName.CTA,
             * TypeCommunityOnboardingTooltipCloseClickItem(EventType.CANCEL_BUTTON)) gives type
             * TYPE_COMMUNITY_ONBOARDING_TOOLTIP_CLOSE_CLICK with the close field set and the
             * item-click field null. create(StepName.CTA) leaves type and both sub-objects null.
             */
            fun create(
                stepName: StepName,
                payload: Payload? = null
            ): TypeCommunityOnboardingTooltipClickItem {
                // The null check comes first because `is` tests on null are false, and a null
                // payload would otherwise reach the throw.
                return if (payload == null) {
                    TypeCommunityOnboardingTooltipClickItem(
                        stepName = stepName
                    )
                } else if (payload is TypeCommunityOnboardingTooltipItemClickItem) {
                    TypeCommunityOnboardingTooltipClickItem(
                        stepName = stepName,
                        type = Type.TYPE_COMMUNITY_ONBOARDING_TOOLTIP_ITEM_CLICK,
                        typeCommunityOnboardingTooltipItemClick = payload
                    )
                } else if (payload is TypeCommunityOnboardingTooltipCloseClickItem) {
                    TypeCommunityOnboardingTooltipClickItem(
                        stepName = stepName,
                        type = Type.TYPE_COMMUNITY_ONBOARDING_TOOLTIP_CLOSE_CLICK,
                        typeCommunityOnboardingTooltipCloseClick = payload
                    )
                } else {
                    throw IllegalArgumentException("payload must be one of (TypeCommunityOnboardingTooltipItemClickItem, TypeCommunityOnboardingTooltipCloseClickItem)")
                }

            }
        }

        /**
         * This interface needs to be implemented for every additional `payload` field of the `TypeCommunityOnboardingTooltipClickItem` event.
         */
        interface Payload
    }

    /**
     * Has no fields, so Gson writes it as an empty object; the data is its presence together with
     * the parent's type value.
     */
    class TypeCommunityOnboardingTooltipItemClickItem() : TypeCommunityOnboardingTooltipClickItem.Payload

    /**
     * eventType separates closing via the cancel button from any other way of closing the tooltip.
     */
    data class TypeCommunityOnboardingTooltipCloseClickItem(
        @SerializedName("event_type")
        val eventType: EventType
    ) : TypeCommunityOnboardingTooltipClickItem.Payload {
        enum class EventType {
            @SerializedName("cancel_button")
            CANCEL_BUTTON,

            @SerializedName("other")
            OTHER
        }

    }

    /**
     * Every field is optional. create() passes ratingType, rateValue, ratesCount and ownerId
     * through unchanged in each branch, so only type and one sub-object depend on the payload.
     */
    data class TypeCommunityReviewView private constructor(
        @SerializedName("type")
        val type: Type? = null, 
        @SerializedName("type_community_review_show")
        val typeCommunityReviewShow: TypeCommunityReviewShowItem? = null, 
        @SerializedName("type_community_review_show_window_review")
        val typeCommunityReviewShowWindowReview: TypeCommunityReviewShowWindowReviewItem? = null, 
        @SerializedName("rating_type")
        val ratingType: CommonMarketStat.RatingType? = null, 
        @SerializedName("rate_value")
        val rateValue: Float? = null, 
        @SerializedName("rates_count")
        val ratesCount: Int? = null, 
        @SerializedName("owner_id")
        val ownerId: Long? = null
    ) : SchemeStat.TypeView.Payload {
        enum class Type {
            @SerializedName("type_community_review_show")
            TYPE_COMMUNITY_REVIEW_SHOW,

            @SerializedName("type_community_review_show_window_review")
            TYPE_COMMUNITY_REVIEW_SHOW_WINDOW_REVIEW
        }

        companion object {
            fun create(
                ratingType: CommonMarketStat.RatingType? = null,
                rateValue: Float? = null,
                ratesCount: Int? = null,
                ownerId: Long? = null,
                payload: Payload? = null
            ): TypeCommunityReviewView {
                // With no payload, type and both sub-objects stay null and the event carries only
                // the rating fields.
                return if (payload == null) {
                    TypeCommunityReviewView(
                        ratingType = ratingType,
                        rateValue = rateValue,
                        ratesCount = ratesCount,
                        ownerId = ownerId
                    )
                } else if (payload is TypeCommunityReviewShowItem) {
                    TypeCommunityReviewView(
                        type = Type.TYPE_COMMUNITY_REVIEW_SHOW,
                        typeCommunityReviewShow = payload,
                        ratingType = ratingType,
                        rateValue = rateValue,
                        ratesCount = ratesCount,
                        ownerId = ownerId
                    )
                } else if (payload is TypeCommunityReviewShowWindowReviewItem) {
                    // The window-review item brings its own review text and rate alongside the
                    // shared rating fields.
                    TypeCommunityReviewView(
                        type = Type.TYPE_COMMUNITY_REVIEW_SHOW_WINDOW_REVIEW,
                        typeCommunityReviewShowWindowReview = payload,
                        ratingType = ratingType,
                        rateValue = rateValue,
                        ratesCount = ratesCount,
                        ownerId = ownerId
                    )
                } else {
                    // Thrown for any Payload implementation other than the two handled above.
                    throw IllegalArgumentException("payload must be one of (TypeCommunityReviewShowItem, TypeCommunityReviewShowWindowReviewItem)")
                }

            }
        }

        /**
         * This interface needs to be implemented for every additional `payload` field of the `TypeCommunityReviewView` event.
         */
        interface Payload
    }

    /**
     * An empty marker payload: choosing it only sets type to TYPE_COMMUNITY_REVIEW_SHOW and adds
     * an empty object.
     */
    class TypeCommunityReviewShowItem() : TypeCommunityReviewView.Payload

    /**
     * @param reviewText sent as the filtered `review_text` field
     */
    data class TypeCommunityReviewShowWindowReviewItem(
        @Transient
        val reviewText: String? = null, 
        @SerializedName("review_rate")
        val reviewRate: Int? = null, 
        @SerializedName("qr_source")
        val qrSource: String? = null
    ) : TypeCommunityReviewView.Payload {
        @SerializedName("review_text")
        val filteredReviewText: FilteredString = FilteredString(StringDecoder.decode(1051)).apply {
            // Runs during construction after the primary-constructor properties are assigned, so
            // reviewText already holds the caller's value here.
            setValue(reviewText)
        }

        /**
         * A separate Gson adapter that takes effect only on a Gson instance it is registered with.
         * It reads and writes the three plain constructor values rather than filteredReviewText.
         */
        class PersistenceSerializer() : JsonSerializer<TypeCommunityReviewShowWindowReviewItem>, JsonDeserializer<TypeCommunityReviewShowWindowReviewItem> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: java.lang.reflect.Type?,
                context: JsonDeserializationContext?
            ): TypeCommunityReviewShowWindowReviewItem? {
                // The unchecked cast throws ClassCastException if the element is not a JSON
                // object, for example JsonNull.
                val jsonObject = json as JsonObject
                val reviewText = jsonObject.optString("review_text")
                val reviewRate = jsonObject.optInt("review_rate")
                val qrSource = jsonObject.optString("qr_source")
                // Building through the primary constructor re-runs the filteredReviewText
                // initializer, so a read item gets its filtered field rebuilt from the text read.
                return TypeCommunityReviewShowWindowReviewItem(reviewText = reviewText, reviewRate = reviewRate, qrSource = qrSource)
            }

            override fun serialize(
                src: TypeCommunityReviewShowWindowReviewItem,
                typeOfSrc: java.lang.reflect.Type?,
                context: JsonSerializationContext?
            ): JsonElement {
                val jsonObject = JsonObject()
                // Writes the unfiltered constructor value under review_text; a null value is
                // stored in the object as JsonNull.
                jsonObject.addProperty("review_text", src.reviewText)
                jsonObject.addProperty("review_rate", src.reviewRate)
                jsonObject.addProperty("qr_source", src.qrSource)
                return jsonObject

            }
        }
    }

    /**
     * Has the same shape as the review view event, but its constructor and create() list rateValue
     * first and ratingType third. Positional calls written for one therefore don't fit the other.
     */
    data class TypeCommunityReviewClick private constructor(
        @SerializedName("type")
        val type: Type? = null, 
        @SerializedName("type_community_review_click_review")
        val typeCommunityReviewClickReview: TypeCommunityReviewClickReviewItem? = null, 
        @SerializedName("type_community_review_send_review")
        val typeCommunityReviewSendReview: TypeCommunityReviewSendReviewItem? = null, 
        @SerializedName("rate_value")
        val rateValue: Float? = null, 
        @SerializedName("rates_count")
        val ratesCount: Int? = null, 
        @SerializedName("rating_type")
        val ratingType: CommonMarketStat.RatingType? = null, 
        @SerializedName("owner_id")
        val ownerId: Long? = null
    ) : SchemeStat.TypeClick.Payload {
        enum class Type {
            @SerializedName("type_community_review_click_review")
            TYPE_COMMUNITY_REVIEW_CLICK_REVIEW,

            @SerializedName("type_community_review_send_review")
            TYPE_COMMUNITY_REVIEW_SEND_REVIEW
        }

        companion object {
            fun create(
                rateValue: Float? = null,
                ratesCount: Int? = null,
                ratingType: CommonMarketStat.RatingType? = null,
                ownerId: Long? = null,
                payload: Payload? = null
            ): TypeCommunityReviewClick {
                // With no payload, only the four rating fields are set and type stays null.
                return if (payload == null) {
                    TypeCommunityReviewClick(
                        rateValue = rateValue,
                        ratesCount = ratesCount,
                        ratingType = ratingType,
                        ownerId = ownerId
                    )
                } else if (payload is TypeCommunityReviewClickReviewItem) {
                    TypeCommunityReviewClick(
                        type = Type.TYPE_COMMUNITY_REVIEW_CLICK_REVIEW,
                        typeCommunityReviewClickReview = payload,
                        rateValue = rateValue,
                        ratesCount = ratesCount,
                        ratingType = ratingType,
                        ownerId = ownerId
                    )
                } else if (payload is TypeCommunityReviewSendReviewItem) {
                    // The send-review item holds the submitted text, rate and qr_source; the
                    // click-review item holds nothing.
                    TypeCommunityReviewClick(
                        type = Type.TYPE_COMMUNITY_REVIEW_SEND_REVIEW,
                        typeCommunityReviewSendReview = payload,
                        rateValue = rateValue,
                        ratesCount = ratesCount,
                        ratingType = ratingType,
                        ownerId = ownerId
                    )
                } else {
                    // Thrown for any Payload implementation other than the two review items above.
                    throw IllegalArgumentException("payload must be one of (TypeCommunityReviewClickReviewItem, TypeCommunityReviewSendReviewItem)")
                }

            }
        }

        /**
         * This interface needs to be implemented for every additional `payload` field of the `TypeCommunityReviewClick` event.
         */
        interface Payload
    }

    /**
     * An empty marker payload whose only effect is setting type to
     * TYPE_COMMUNITY_REVIEW_CLICK_REVIEW.
     */
    class TypeCommunityReviewClickReviewItem() : TypeCommunityReviewClick.Payload

    /**
     * @param reviewText sent as the filtered `review_text` field
     */
    data class TypeCommunityReviewSendReviewItem(
        @Transient
        val reviewText: String? = null, 
        @SerializedName("review_rate")
        val reviewRate: Int? = null, 
        @SerializedName("qr_source")
        val qrSource: String? = null
    ) : TypeCommunityReviewClick.Payload {
        /**
         * As in the window-review item, Gson skips the transient reviewText, and reflective output
         * takes review_text from this FilteredString.
         */
        @SerializedName("review_text")
        val filteredReviewText: FilteredString = FilteredString(StringDecoder.decode(1051)).apply {
            // reviewText is assigned before this body initializer runs, so the filtered value
            // follows the constructor argument.
            setValue(reviewText)
        }

        /**
         * Works the same way as the window-review adapter: it bypasses filteredReviewText and
         * handles the raw reviewText, reviewRate and qrSource.
         */
        class PersistenceSerializer() : JsonSerializer<TypeCommunityReviewSendReviewItem>, JsonDeserializer<TypeCommunityReviewSendReviewItem> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: java.lang.reflect.Type?,
                context: JsonDeserializationContext?
            ): TypeCommunityReviewSendReviewItem? {
                // Any non-object JSON element fails this cast with ClassCastException before any
                // field is read.
                val jsonObject = json as JsonObject
                val reviewText = jsonObject.optString("review_text")
                val reviewRate = jsonObject.optInt("review_rate")
                val qrSource = jsonObject.optString("qr_source")
                // Constructing the item here also rebuilds filteredReviewText from the text just
                // read.
                return TypeCommunityReviewSendReviewItem(reviewText = reviewText, reviewRate = reviewRate, qrSource = qrSource)
            }

            override fun serialize(
                src: TypeCommunityReviewSendReviewItem,
                typeOfSrc: java.lang.reflect.Type?,
                context: JsonSerializationContext?
            ): JsonElement {
                val jsonObject = JsonObject()
                // Writes the raw reviewText, not the filtered field; null values become JsonNull
                // entries in the object.
                jsonObject.addProperty("review_text", src.reviewText)
                jsonObject.addProperty("review_rate", src.reviewRate)
                jsonObject.addProperty("qr_source", src.qrSource)
                return jsonObject

            }
        }
    }
}
