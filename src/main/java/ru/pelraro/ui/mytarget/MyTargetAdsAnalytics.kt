package ru.pelraro.ui.mytarget

import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.analytics.MailAppAnalytics

/**
 * Analytics of the app wall (cross promo) banners shown in the folder list.
 */
class MyTargetAdsAnalytics(private val analytics: MailAppAnalytics) {

    /**
     * Reports a click on a banner by its app title, its position in the section and the slot of
     * the section.
     */
    fun trackBannerClick(banner: NativeAppwallBanner, position: Int, slot: Int) {
        analytics.folderListActionAppClick(banner.title, position, slot)
    }
}
