package ru.pelraro.ads.ui.snackbar

import android.view.View
import android.widget.FrameLayout
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.ui.BannerViewsClickListener
import ru.pelraro.ads.ui.folder.DismissedBy

/**
 * The close icon and AdChoices both unregister the ad's views and hide the snackbar. Only the
 * dismissal event differs, and ad may be null.
 */
class SnackbarClickListener(
        private val ad: MyTargetNativeAd?,
        private val layout: FrameLayout,
        private val binder: AdSnackbarBinder
) : BannerViewsClickListener {
    override fun onCollapse() {
        ad?.unregisterView()
        layout.visibility = View.GONE
        binder.funnelAnalytics.dispatchEvent(DismissedBy.CloseIcon.event, binder.analyticInfo)
    }

    override fun onExpand() {
        ad?.unregisterView()
        layout.visibility = View.GONE
        binder.funnelAnalytics.dispatchEvent(DismissedBy.AdChoices.event, binder.analyticInfo)
    }

    override fun onShowAboutPopup() {
        ad?.openAdvertiserInfo(layout.context)
    }

    override fun onClick() {
        // The ad's views are registered with the SDK, which handles the click and reports it
        // through the loading listener's onAdClicked.
    }
}
