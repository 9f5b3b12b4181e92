/*
 * Plain value holder for banner extras in which only type is non-nullable.
 */
package ru.pelraro.ads.model.entity

data class AdExtras(
    val bannerId: Long?,
    val trackingLink: String?,
    val type: ExtrasType,
    val adChoices: String?,
    val parallax: AdParallaxExtras?,
    val rbExtras: AdRbExtras?,
)
