/*
 * Adapts a BannerHolder to RecyclerView.ViewHolder by reusing its itemView, and turns the holder's
 * click callbacks into BannerActionListener calls about the bound banner. Callers set banner and
 * provider when binding and check that state with isBound or getBannerOrNull; unbind and recycle
 * clear listeners or return to loading.
 */
package ru.pelraro.ads.ui.folder.holders

import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.BannerCustomAction
import ru.pelraro.ads.ui.BannerViewsClickListener
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.DismissedBy

class FolderBannerHolderWrapper<H: BannerHolder>(
    val holder: H,
    val actionListener: BannerActionListener,
) : RecyclerView.ViewHolder(holder.itemView) {
    init {
        // Each callback reads banner only when it fires, so banner must be set before any click
        // arrives or the lateinit read throws.
        holder.clickListener = object : BannerViewsClickListener {
            override fun onCollapse() {
                actionListener.onBannerDismissed(banner, DismissedBy.CloseIcon)
            }

            override fun onExpand() {
                actionListener.onBannerDismissed(banner, DismissedBy.AdChoices)
            }

            override fun onCustomAction(action: BannerCustomAction, customParams: Map<String, String>) {
                actionListener.onCustomAction(banner, action, customParams)
            }

            override fun onShowAboutPopup() {
                actionListener.onBannerClosed(banner)
            }

            override fun onAdChoicesClick() {
                actionListener.onBannerClicked(banner)
            }

            override fun onClick() {
                actionListener.onBannerViewed(banner)
            }
        }
    }

    lateinit var banner: FolderBanner
    lateinit var provider: AdProviderEntity

    /**
     * True once provider is set; banner is not checked here.
     */
    val isBound: Boolean
        get() = this::provider.isInitialized

    fun getBannerOrNull(): FolderBanner? {
        return if (this::banner.isInitialized) banner else null
    }

    fun unbind() {
        holder.rootView.setOnClickListener(null)
        holder.release()
    }

    fun recycle() {
        holder.showLoading()
    }
}
