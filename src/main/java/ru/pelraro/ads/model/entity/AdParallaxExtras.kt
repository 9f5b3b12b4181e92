/*
 * Parallax extras whose places default to 2 and compactPlaces to 0; imageWidth and imageHeight
 * must be passed explicitly.
 */
package ru.pelraro.ads.model.entity

data class AdParallaxExtras(
    val imageUrl: String? = null,
    val imageWidth: Int?,
    val imageHeight: Int?,
    val places: Int = 2,
    val compactPlaces: Int = 0,
    val ageRestrictions: String? = null
) {
    /**
     * Declared outside the constructor, so data-class equals, hashCode, toString and copy ignore
     * these links.
     */
    @Transient
    var prev: AdParallaxExtras? = null

    @Transient
    var next: AdParallaxExtras? = null
}
