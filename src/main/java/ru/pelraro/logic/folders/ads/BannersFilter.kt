/*
 * Defines one operation that turns a banner list into a filtered list.
 */
package ru.pelraro.logic.folders.ads

import ru.pelraro.ads.model.data.FolderBanner

internal interface BannersFilter {
    fun filterBanners(banners: List<FolderBanner>): List<FolderBanner>
}
