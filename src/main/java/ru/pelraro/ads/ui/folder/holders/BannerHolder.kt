/*
 * Base wrapper around one ad banner's item view. It sends root taps to clickListener.onClick and
 * close taps to onCollapse, and leaves loading, showing, swipe and release as no-op hooks for
 * subclasses. When tracking is enabled, it also builds a listener that reports how long remote
 * image loads took.
 */
package ru.pelraro.ads.ui.folder.holders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ru.pelraro.ads.R
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.ads.ui.BannerViewsClickListener
import ru.pelraro.ads.ui.setOnSingleClickListener
import ru.pelraro.ads.utils.LoadAdsTimeFormatter
import ru.pelraro.imageloader.ImageLoader

@Suppress("MemberVisibilityCanBePrivate")
open class BannerHolder(
    val itemView: View
) {

    val context: Context = itemView.context

    /**
     * Requires clickListener to be assigned first, because reading the lateinit property earlier
     * throws.
     */
    open fun performClick() {
        clickListener.onClick()
    }
    //region UI elements
    val rootView: ViewGroup = itemView.findViewById(R.id.root_view)
    /**
     * The collapse listener is attached only on first access, so close is wired the first time
     * anything reads it.
     */
    open val close: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.ad_close).also {
            it.setOnSingleClickListener {
                clickListener.onCollapse()
            }
        }
    }
    //endregion

    open lateinit var clickListener: BannerViewsClickListener

    protected fun bindRootView() {
        rootView.setOnSingleClickListener {
            clickListener.onClick()
        }
    }

    open fun canHandleSwipe(diffX: Float): Boolean {
        return false
    }

    open fun showLoading() {
        }

    open fun showAd() {
        }

    open fun release() {
    }

    /**
     * Only REMOTE loads are reported. For example, a listener created at 1000 ms that succeeds at
     * 1350 ms passes 350 to toSpeedCategory.
     */
    private fun reportImageLoadDuration(startTime: Long, dataSource: ImageLoader.ImageDataSource) {
        if (dataSource == ImageLoader.ImageDataSource.REMOTE) {
            AdEntryPoint.getAdAnalytics(context).adImageLoadingDuration(
                LoadAdsTimeFormatter.toSpeedCategory(System.currentTimeMillis() - startTime)
            )
        }
    }

    fun createSuccessListener(): ImageLoader.SuccessRequestListener? {
        return if (AdEntryPoint.getAdConfiguration(context).isTrackingEnabled) {
            val startTime = System.currentTimeMillis()
            ImageLoader.SuccessRequestListener {
                reportImageLoadDuration(startTime, it)
            }
        } else null
    }
}
