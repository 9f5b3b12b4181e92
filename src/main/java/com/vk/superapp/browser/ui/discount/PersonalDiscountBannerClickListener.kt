/*
 * Forwards banner info-link clicks to the sheet's dialog callback as a rules click, and does
 * nothing when that callback is null; plain banner clicks are ignored.
 */
package com.vk.superapp.browser.ui.discount

import com.vk.superapp.api.dto.personal.BannerType
import com.vk.superapp.browser.internal.ui.banner.PersonalBannerView

class PersonalDiscountBannerClickListener(private val sheet: PersonalDiscountModalBottomSheet) :
    PersonalBannerView.ClickListener {
    override fun onBannerCLicked(bannerType: BannerType?) {
        // empty ignored
    }

    override fun onBannerInfoClicked(url: String) {
        sheet.dialogCallback?.onRulesClicked(url)
    }
}
