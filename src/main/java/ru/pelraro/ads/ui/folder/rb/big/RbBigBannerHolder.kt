/*
 * Binds a big banner ad to a view: an image fetched through the image loader, an error text view,
 * and a close button shown only when the design config asks for it. Each bind hides the error
 * text, then passes both the image view and the error view to a download callback that handles the
 * finished download.
 */
package ru.pelraro.ads.ui.folder.rb.big

import android.view.View
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.holders.BaseBannerHolder
import ru.pelraro.ads.ui.folder.rb.RbHolder
import ru.pelraro.imageloader.BigBannerImageDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

internal class RbBigBannerHolder(itemView: View, config: AdConfiguration) : BaseBannerHolder(itemView, config), RbHolder {

    override val isAdChoicesSupported: Boolean = false
    override val isAdChoicesVisible: Boolean = true

    private val errorTextView: TextView = itemView.findViewById(R.id.error_text)
    private val imageView: ImageView = itemView.findViewById(R.id.ad_image)

    init {
        if (designConfig.isShowClose) {
            close.visibility = View.VISIBLE
        }
    }

    override fun bind(model: RbHolder.RbModel, imageLoader: ImageLoader, imageDownloader: ImageDownloader, logger: Logger) {
        super.bind(model)
        // Hidden on every bind so an error from an earlier model does not carry over; the callback
        // created next receives this view.
        errorTextView.visibility = View.GONE
        val imageDownloadedCallback = BigBannerImageDownloadedCallback(imageView, errorTextView)
        imageDownloadedCallback.setWidth(R.drawable.avatar_ad)

        // Only the image view's current height is passed, read at bind time; before the first
        // layout it is zero.
        imageLoader.loadFromDownloader(itemView.wrap(), imageDownloadedCallback, model.domain, imageView.height, imageDownloader, createSuccessListener())
    }
}
