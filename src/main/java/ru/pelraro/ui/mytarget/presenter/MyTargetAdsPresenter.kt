/*
 * Defines the contract between the ads presenter and its view: the view shows sections and opens
 * slots, while the presenter records clicks, handles slot opens and starts loading.
 */
package ru.pelraro.ui.mytarget.presenter

import ru.pelraro.ui.fragments.adapter.AppWallBanner

interface MyTargetAdsPresenter {

    interface View {

        val isAvailable: Boolean

        fun showSections(sectionList: List<*>?)

        fun openAllApps(slotId: Int, title: String)

    }

    interface Analytics {
    }

    fun recordBannerClick(banner: AppWallBanner, sectionPosition: Int)

    fun openSlot(slotId: Int, title: String)

    fun onStart()

}
