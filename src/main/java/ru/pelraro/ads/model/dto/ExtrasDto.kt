/*
 * Holds the extra fields of an ad banner as read from a JSON object, with each property bound to
 * its JSON key by @Json. Only bannerId and type are non-null. Every other property is nullable, so
 * a key that is missing or null leaves it null.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * trackingLink, callToAction, parallaxImage, adChoices and statistics have no default, so Kotlin
 * callers must pass them even as null. The keys age_restrictions and ageRestrictions fill two
 * separate properties.
 */
@JsonClass(generateAdapter = true)
@EmptyStringAsNull
data class ExtrasDto(

    @Json(name = "bannerID")
    val bannerId: Long,

    @Json(name = "type")
    val type: String,

    @Json(name = "trackingLink")
    val trackingLink: String?,

    @Json(name = "call-to-action")
    val callToAction: CallToActionDto?,

    @Json(name = "deepLink")
    val deepLink: String? = null,

    @Json(name = "mediation")
    val mediation: String? = null,

    @Json(name = "title")
    val title: String? = null,

    @Json(name = "description")
    val description: String? = null,

    @Json(name = "disclaimer_description")
    val disclaimer: String? = null,

    @Json(name = "age_restrictions")
    val ageRestrictions: String? = null,

    @Json(name = "ageRestrictions")
    val ageRestrictionsAlt: String? = null,

    @Json(name = "image")
    val image: String? = null,

    @Json(name = "imageLink")
    val imageLink: String? = null,

    @Json(name = "image_extra")
    val imageExtra: String? = null,

    @Json(name = "icon")
    val icon: String? = null,

    @Json(name = "rating")
    val rating: String? = null,

    @Json(name = "extern_id")
    val externId: String? = null,

    @Json(name = "parallax_image")
    val parallaxImage: List<ParallaxImageDto>?,

    @Json(name = "adChoices")
    val adChoices: String?,

    @Json(name = "statistics")
    val statistics: List<AdStatisticDto>?,

    @Json(name = "priced_event_type")
    val pricedEventType: String? = null
)
