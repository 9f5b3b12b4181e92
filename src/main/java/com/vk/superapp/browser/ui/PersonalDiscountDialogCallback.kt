/*
 * Turns personal discount bottom sheet events into analytics tracking on the browser view's
 * presenter and into link navigation. Each analytics call goes through the nullable
 * bridgeAnalytics, so nothing is tracked when it is absent. The promo source given at construction
 * only changes what onDataLoaded reports, and dismissal can also show the discount tooltip on the
 * same view.
 */
package com.vk.superapp.browser.ui

import android.net.Uri
import com.vk.superapp.api.dto.personal.BannerType
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.browser.ui.discount.PersonalDiscountModalBottomSheet
import com.vk.superapp.navigation.VkBridgeAnalytics

internal class PersonalDiscountDialogCallback(
    private val browserView: VkBrowserView,
    private val promoSource: VkBrowserView.PromoSource
) : PersonalDiscountModalBottomSheet.DialogCallback {
    override fun onDataLoaded(bannerType: BannerType?) {
        // Only a sheet opened from the group snackbar also logs the snackbar promo open; every
        // source then logs the modal view below.
        when (promoSource) {
            VkBrowserView.PromoSource.GROUP_SNACKBAR -> browserView.presenter.bridgeAnalytics?.trackPersonalDiscountEvent(
                VkBridgeAnalytics.PersonalDiscountEvent.OPEN_SNACK_BAR_PROMO,
                bannerType
            )
            else -> Unit
        }
        browserView.presenter.bridgeAnalytics?.trackPersonalDiscountEvent(
            event = VkBridgeAnalytics.PersonalDiscountEvent.VIEW_PROMO_MODAL,
            bannerType = bannerType
        )
    }

    override fun onDismiss(showTooltip: Boolean, hidePromoModalInfo: PersonalDiscountModalBottomSheet.HidePromoModalInfo) {
        // The hide event is sent only when the dismiss info asks for it, and it uses the banner
        // type carried in that info.
        if (hidePromoModalInfo.shouldSendEvent) {
            browserView.presenter.bridgeAnalytics?.trackPersonalDiscountEvent(
                event = VkBridgeAnalytics.PersonalDiscountEvent.HIDE_PROMO_MODAL,
                bannerType = hidePromoModalInfo.bannerType
            )
        }
        if (showTooltip) {
            browserView.showPersonalDiscountTooltip()
        }
    }

    override fun onPositiveAction(url: String, bannerType: BannerType?) {
        browserView.presenter.bridgeAnalytics?.trackPersonalDiscountEvent(
            event = VkBridgeAnalytics.PersonalDiscountEvent.OPEN_TAB_MODAL_PURCHASE,
            bannerType = bannerType
        )
        // The purchase tab is tracked before the web view opens.
        superappLinksBridge.openWebView(browserView.context, Uri.parse(url))
    }

    override fun onNegativeAction() {
        // empty ignored
    }

    override fun onRulesClicked(url: String) {
        superappLinksBridge.openTermsUri(browserView.context, Uri.parse(url))
    }
}
