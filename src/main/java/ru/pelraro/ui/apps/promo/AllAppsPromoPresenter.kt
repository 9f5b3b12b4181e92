/*
 * Declares the view contract that a promo presenter pushes app-wall banners to.
 */
package ru.pelraro.ui.apps.promo

import com.my.target.nativeads.banners.NativeAppwallBanner

interface AllAppsPromoPresenter {
    interface View {
        fun showApps(banners: List<NativeAppwallBanner>)
    }
}
