/*
 * Wraps an Rb banner holder so that it reuses the wrapped holder's item view while taking over the
 * ad-choices decoration. Binding, loading and release pass through to the wrapped holder. After
 * each bind, the wrapper fills ad_choices_container with an icon or hides it. The click listener
 * lives on the wrapped holder, so a click on the container reaches whichever listener is set at
 * click time.
 */
package ru.pelraro.ads.ui.folder.rb

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import ru.pelraro.ads.R
import ru.pelraro.ads.model.data.AdChoicesExtras
import ru.pelraro.ads.ui.BannerViewsClickListener
import ru.pelraro.ads.ui.setOnSingleClickListener
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

/**
 * Overrides decorations: AdChoice icon/click action (Rb ads)
 */
internal class RbAdChoicesHolderWrapper<H>(holder: H) : BannerHolder(holder.itemView), RbHolder where H : BannerHolder, H : RbHolder {

    val wrappedHolder: BannerHolder = holder

    /**
     * Found and given its click handler on first use, so the view lookup and listener setup happen
     * once per wrapper.
     */
    private val adChoicesContainer: FrameLayout by lazy {
        val view: FrameLayout = wrappedHolder.itemView.findViewById(R.id.ad_choices_container)
        view.setOnSingleClickListener { clickListener.onShowAboutPopup() }
        view
    }

    /**
     * Both flags are copied once at construction, so later changes in the wrapped holder are not
     * seen here.
     */
    override val isAdChoicesSupported: Boolean = (holder as RbHolder).isAdChoicesSupported
    override val isAdChoicesVisible: Boolean = (holder as RbHolder).isAdChoicesVisible

    override var clickListener: BannerViewsClickListener
        get() = wrappedHolder.clickListener
        set(value) { wrappedHolder.clickListener = value }

    override fun bind(model: RbHolder.RbModel, imageLoader: ImageLoader, imageDownloader: ImageDownloader, logger: Logger) {
        (wrappedHolder as RbHolder).bind(model, imageLoader, imageDownloader, logger)
        bindAdChoices(model.adChoices)
    }

    override fun showLoading() {
        // Hidden before delegating, so a stale icon from an earlier bind is not shown while
        // loading.
        adChoicesContainer.visibility = View.GONE
        wrappedHolder.showLoading()
    }

    override fun release() {
        wrappedHolder.release()
    }

    private fun bindAdChoices(adChoices: AdChoicesExtras?) {
        val container = adChoicesContainer
        // Cleared first so that rebinding the same holder never stacks a second icon; null ad
        // choices leave the container empty and gone.
        container.removeAllViews()
        if (adChoices == null) {
            container.visibility = View.GONE
            return
        }
        val context: Context = container.context
        val view = ImageView(context).apply {
            adjustViewBounds = true
            setImageResource((wrappedHolder as RbHolder).adChoicesIconRes)
            contentDescription = context.getString(ru.pelraro.ui.R.string.acs_info)
        }
        container.addView(view)
        container.visibility = View.VISIBLE
    }
}
