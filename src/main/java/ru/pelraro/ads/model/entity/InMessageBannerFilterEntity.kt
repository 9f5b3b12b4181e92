/*
 * Filter criteria for in-message banners; every field may be null.
 */
package ru.pelraro.ads.model.entity

data class InMessageBannerFilterEntity(
        val whitelist: String?,
        val senderRegex: String?,
        val frequency: Int?)
