/*
 * Contract for reporting folder banner shows, clicks and dismissals, plus free-form action stats
 * named by a string.
 */
package ru.pelraro.ads.ui.folder.tracking

import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.DismissedBy

interface AdStatTracker {
    fun trackBannerShow(banner: FolderBanner)
    fun trackBannerClick(banner: FolderBanner)
    fun trackBannerDismissed(banner: FolderBanner, dismissedBy: DismissedBy)
    fun trackAction(actionStat: String)
}
