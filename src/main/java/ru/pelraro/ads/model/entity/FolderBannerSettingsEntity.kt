/*
 * Plain value holder for folder banner settings; only closeTimeout may be null.
 */
package ru.pelraro.ads.model.entity

data class FolderBannerSettingsEntity(
        val minLettersForAd: Int,
        val closeTimeout: Long?,
        val prefetchDistance: Int,
        val isForegroundReloadEnabled: Boolean)
