/*
 * Describes a segment's ad settings and banners; loaded sits outside data-class equality and copy.
 */
package ru.pelraro.ads.model.data

data class AdConfig(
    val segment: String,
    val version: String?,
    val ttl: Int,
    val dateCreated: Long,
    val preloadEnabled: Boolean,
    val banners: List<Banner>,
) {
    internal var loaded: Boolean = false
}
