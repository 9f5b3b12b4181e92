/*
 * Callbacks from folder banners to their host for clicks, dismissals with a reason, closes, views
 * and custom actions. Only onAdChoicesClicked has a default, empty body, so implementers may leave
 * it out.
 */
package ru.pelraro.ads.ui.folder

import ru.pelraro.ads.model.data.AdChoicesAction
import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.BannerCustomAction

interface BannerActionListener {
    fun onBannerClicked(banner: FolderBanner)

    fun onBannerDismissed(banner: FolderBanner, dismissedBy: DismissedBy)

    fun onBannerClosed(banner: FolderBanner)

    fun onBannerViewed(banner: FolderBanner)

    /**
     * Вызывается на нажатие на знак «i»
     */
    fun onAdChoicesClicked(adChoicesAction: AdChoicesAction) {}

    /**
     * Receives a plain Banner with the action and its string parameters, not a FolderBanner.
     */
    fun onCustomAction(banner: Banner, action: BannerCustomAction, customParams: Map<String, String>)
}
