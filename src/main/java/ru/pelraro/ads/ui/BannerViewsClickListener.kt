/*
 * Banner interaction callbacks. Only onShowAboutPopup and onClick must be implemented; the rest
 * default to no-ops.
 */
package ru.pelraro.ads.ui

interface BannerViewsClickListener {
    fun onCollapse() {}
    fun onExpand() {}
    fun onCustomAction(action: BannerCustomAction, customParams: Map<String, String> = emptyMap()) {}
    fun onShowAboutPopup()
    fun onAdChoicesClick() {}
    fun onClick()
}
